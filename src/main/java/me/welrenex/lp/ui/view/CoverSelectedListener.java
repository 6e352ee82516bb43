package me.welrenex.lp.ui.view;

/**
 * Receives the path of the cover tapped in CoverSelectDialog.
 */
public interface CoverSelectedListener {

    public void onCoverSelected(String path);
}
