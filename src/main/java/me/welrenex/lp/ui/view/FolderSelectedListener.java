/*
 * Receives the directory confirmed by FolderSelectorDialog's positive button.
 */
package me.welrenex.lp.ui.view;

import java.io.File;

public interface FolderSelectedListener {
    public void onFolderSelected(File dir);
}
