/*
 * Plain view holder for the header row; it looks up no child views.
 */
package me.welrenex.lp.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class TopListHeaderHolder extends RecyclerView.ViewHolder {
	public TopListHeaderHolder(View view) {
		super(view);
	}
}
