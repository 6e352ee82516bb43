package me.welrenex.lp.ui.view;

import com.a.a.j;

/**
 * Dialog button callbacks. a() confirms the directory currently shown, and b() only dismisses.
 */
class FolderDialogCallback extends j {

    final FolderSelectorDialog folderSelector;

    FolderDialogCallback(FolderSelectorDialog folderSelector) {
        super();
        this.folderSelector = folderSelector;
    }

    @Override
    public void a(com.a.a.e dialog) {
        dialog.dismiss();
        // listener is null unless the dialog's a(Activity) has run.
        folderSelector.listener.onFolderSelected(folderSelector.currentDir);
    }

    @Override
    public void b(com.a.a.e dialog) {
        dialog.dismiss();
    }
}
