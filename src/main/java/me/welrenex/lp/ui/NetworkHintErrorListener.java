package me.welrenex.lp.ui;

import com.android.volley.b.g;
import com.android.volley.u;

import me.welrenex.lp.WelreNex;
import me.welrenex.lp.R;

class NetworkHintErrorListener implements u {

    final BaseActivity activity;

    NetworkHintErrorListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(g volleyError) {
        activity.hideLoading();
        WelreNex.showCloseSnackbar(activity, activity.getString(R.string.public_network_hint));
    }
}
