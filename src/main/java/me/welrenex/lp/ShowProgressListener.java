package me.welrenex.lp;

import android.widget.ProgressBar;

import com.dialog.material.ContentDialog;
import com.dialog.material.DialogButtonCallback;

class ShowProgressListener extends DialogButtonCallback {

    final UpdateDialogListener parent;
    ShowProgressListener(UpdateDialogListener parent) {
        this.parent = parent;
    }

    @Override
    public void onPositive(ContentDialog dialog) {
        parent.responseListener.activity.downloadFile(parent.file,
                (ProgressBar)
                        parent.responseListener.activity.headerView.
                                findViewById(R.id.public_toolbar_progress));
    }
}
