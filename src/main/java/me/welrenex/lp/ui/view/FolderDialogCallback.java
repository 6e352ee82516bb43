package me.welrenex.lp.ui.view;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Dialog button callbacks. onPositive confirms the directory currently shown, and onNegative only dismisses.
 */
class FolderDialogCallback extends MaterialDialog.ButtonCallback {

    final FolderSelectorDialog folderSelector;

    FolderDialogCallback(FolderSelectorDialog folderSelector) {
        super();
        this.folderSelector = folderSelector;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        dialog.dismiss();
        // listener is null unless the dialog's onAttach(Activity) has run.
        folderSelector.listener.onFolderSelected(folderSelector.currentDir);
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
        dialog.dismiss();
    }
}
