/*
 * Caches a grid cell's image view together with its owning cover dialog.
 */
package me.welrenex.lp.ui.view;

import android.widget.ImageView;

public class CoverItemHolder {

    final CoverSelectDialog dialog;

    ImageView cover;

    public CoverItemHolder(CoverSelectDialog dialog) {
        this.dialog = dialog;
    }
}
