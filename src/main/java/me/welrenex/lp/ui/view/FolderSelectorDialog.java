/*
 * Lets the user browse directories, starting at external storage, and confirm one. Three fields
 * hold the browsing state: currentDir, its sorted subdirectories in subDirs, and canGoUp, which
 * decides whether the "..." entry sits at index 0. Each list tap in onSelection moves currentDir,
 * recomputes the other two fields and rewrites the open dialog's title and items. The positive
 * button, handled in FolderDialogCallback, reads currentDir and listener from this class, and
 * listener is set only when onAttach receives the host activity.
 */
package me.welrenex.lp.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.welrenex.lp.R;

public class FolderSelectorDialog extends DialogFragment implements MaterialDialog.ListCallback {

    FolderSelectedListener listener;
    File currentDir = Environment.getExternalStorageDirectory();

    private File[] subDirs;
    /**
     * Starts true, so the first list always begins with "...".
     */
    private boolean canGoUp = true;
    private final MaterialDialog.ButtonCallback dialogCallback = new FolderDialogCallback(this);

    /**
     * When canGoUp, index 0 is the "..." entry and every name shifts by one. For example, 3
     * subdirectories give 4 names.
     */
    String[] getDirNames() {
        String[] names;
        if (canGoUp) {
            names = new String[subDirs.length + 1];
            names[0] = "...";
        } else {
            names = new String[subDirs.length];
        }
        for (int i = 0; i < subDirs.length; i++) {
            names[canGoUp ? i + 1 : i] = subDirs[i].getName();
        }
        return names;
    }

    /**
     * Keeps only directories, sorted by name, and returns an empty array when listFiles gives
     * null, so callers never get null.
     */
    File[] listSubDirs() {
        File[] files = currentDir.listFiles();
        List<File> dirs = new ArrayList<File>();
        // listFiles() returns null for unreadable directories
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    dirs.add(f);
                }
            }
        }
        Collections.sort(dirs, new FileNameComparator());
        return dirs.toArray(new File[dirs.size()]);
    }

    /**
     * Lists the starting directory at construction, so getDirNames has data before onCreateDialog
     * calls it.
     */
    public FolderSelectorDialog() {
        subDirs = listSubDirs();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement
        // FolderSelectedListener.
        listener = (FolderSelectedListener) activity;
    }

    public void showFrom(android.support.v7.app.AppCompatActivity host) {
        show(host.getSupportFragmentManager(), "FOLDER_SELECTOR");
    }

    @Override
    public void onSelection(MaterialDialog listDialog, View itemView, int which, CharSequence text) {
        // "..." moves up one level. canGoUp is recomputed from the new directory, so at the
        // filesystem root the "..." entry disappears.
        if (canGoUp && which == 0) {
            currentDir = currentDir.getParentFile();
            canGoUp = currentDir.getParent() != null;
        } else {
            // Subtracting one undoes the "..." offset. A chosen subdirectory always has a parent,
            // so canGoUp becomes true.
            currentDir = subDirs[canGoUp ? which - 1 : which];
            canGoUp = true;
        }
        subDirs = listSubDirs();
        MaterialDialog dialog = (MaterialDialog) getDialog();
        // The dialog already on screen is updated in place rather than rebuilt; with canGoUp true,
        // a tap on which 2 had opened subDirs[1].
        dialog.setTitle(currentDir.getAbsolutePath());
        dialog.setItems(getDirNames());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // autoDismiss(false) keeps the dialog open on list taps so they can navigate; the button
        // callback dismisses the dialog itself.
        return new MaterialDialog.Builder(getActivity())
                .title(currentDir.getAbsolutePath())
                .items(getDirNames())
                .itemsCallback(this)
                .callback(dialogCallback)
                .autoDismiss(false)
                .positiveText(R.string.public_folder_selector)
                .negativeText(android.R.string.cancel)
                .build();
    }
}
