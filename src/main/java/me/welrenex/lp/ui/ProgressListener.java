/*
 * Turns a byte count into a percentage on the progress bar; for example, 512 of 2048 gives 25 by
 * integer division. A totalSize of zero or less gives 0, and a null bar is skipped.
 */
package me.welrenex.lp.ui;

import android.widget.ProgressBar;

import com.android.volley.w;

class ProgressListener implements w {

    final BaseActivity activity;

    final ProgressBar progressBar;

    ProgressListener(BaseActivity activity, ProgressBar progressBar) {
        this.activity = activity;
        this.progressBar = progressBar;
    }

    @Override
    public void a(long transferredBytes, long totalSize) {
        int progress = totalSize > 0 ? (int)(transferredBytes * 100 / totalSize) : 0;
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }
}
