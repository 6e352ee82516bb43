/*
 * On any request error, hides the activity's loading indicator first and then shows the network
 * hint snackbar, whatever caused the error.
 */
package me.welrenex.lp.ui;

import com.android.volley.VolleyError;
import com.android.volley.Response;

import me.welrenex.lp.WelreNex;
import me.welrenex.lp.R;

class NetworkHintErrorListener implements Response.ErrorListener {

    final BaseActivity activity;

    NetworkHintErrorListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        activity.hideLoading();
        WelreNex.showCloseSnackbar(activity, activity.getString(R.string.public_network_hint));
    }
}
