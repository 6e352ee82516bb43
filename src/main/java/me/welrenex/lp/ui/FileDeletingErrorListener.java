/*
 * When a request fails, shows the network hint snackbar and then deletes the given file; the
 * result of delete is ignored, so a failed delete goes unnoticed.
 */
package me.welrenex.lp.ui;

import com.android.volley.VolleyError;
import com.android.volley.Response;

import java.io.File;

import me.welrenex.lp.WelreNex;
import me.welrenex.lp.R;

class FileDeletingErrorListener implements Response.ErrorListener {

    final BaseActivity activity;

    final File file;

    FileDeletingErrorListener(BaseActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        WelreNex.showCloseSnackbar(activity.activity, activity.getResources().getString(R.string.public_network_hint));
        file.delete(); // 删除文件
    }
}
