/*
 * Starts the update download when the dialog's positive button is pressed. It passes the file
 * taken from UpdateDialogListener and the toolbar progress bar found inside the header view.
 */
package me.welrenex.lp;

import android.widget.ProgressBar;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog.ButtonCallback;

class ShowProgressListener extends ButtonCallback {

    final UpdateDialogListener parent;
    ShowProgressListener(UpdateDialogListener parent) {
        this.parent = parent;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        parent.responseListener.activity.downloadFile(parent.file,
                (ProgressBar)
                        parent.responseListener.activity.headerView.
                                findViewById(R.id.public_toolbar_progress));
    }
}
