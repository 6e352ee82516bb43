/*
 * Ends a package download by filling the optional progress bar to its maximum and then asking the
 * system to view the downloaded file as an Android package, which opens the installer. The value
 * passed to onResponse must be the file's path as a String.
 */
package me.welrenex.lp.ui;

import android.content.Intent;
import android.net.Uri;
import android.widget.ProgressBar;

import com.android.volley.Response;

import java.io.File;

/**
 * 安装包下载完成:进度条显示完成,并用安装程序打开文件
 */
class DownloadFinishListener implements Response.Listener {

    final BaseActivity activity;

    final ProgressBar progressBar;

    DownloadFinishListener(BaseActivity activity, ProgressBar progressBar) {
        this.activity = activity;
        this.progressBar = progressBar;
    }

    @Override
    public void onResponse(Object path) {
        // A null progress bar is allowed, and the install still starts.
        if (progressBar != null) {
            progressBar.setProgress(progressBar.getMax());
        }
        activity.startActivity(new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.fromFile(new File((String) path)),
                        "application/vnd.android.package-archive"));
    }
}
