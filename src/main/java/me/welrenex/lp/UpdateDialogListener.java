/*
 * Runs when the update snackbar's button is pressed. It builds a WebView, shows the server's html
 * in it inside a dialog titled for a new version, and hands the file on to ShowProgressListener
 * for the OK button. The stored UpdateResponseListener is its only route to the activity.
 */
package me.welrenex.lp;

import android.webkit.WebView;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog.Builder;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.listeners.ActionClickListener;

class UpdateDialogListener implements ActionClickListener {

    final UpdateResponseListener responseListener;
    final String file;
    final String html;
    UpdateDialogListener(UpdateResponseListener responseListener,
                         String file, String html) {
        this.responseListener = responseListener;
        this.file = file;
        this.html = html;
    }

    @Override
    public void onActionClicked(Snackbar materialSnackbar) {
        WebView webView = new WebView(responseListener.activity);
        webView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        // Set on the WebView before any content is loaded.
        webView.getSettings().setDefaultTextEncodingName("utf-8");

        // The false argument to customView means the dialog does not wrap the WebView in its own
        // scroll view. getCustomView below returns this same WebView, which then receives the
        // html.
        MaterialDialog dialog = new Builder(responseListener.activity).
                title("发现新版本").
                customView(webView, false).
                positiveText(android.R.string.ok).
                callback(new ShowProgressListener(this)).
                build();
        ((WebView) dialog.getCustomView()).loadDataWithBaseURL("",
                html,
                "text/html",
                "utf-8",
                "");

        dialog.show();
    }
}
