/*
 * View holder for the comment list's last row; it looks up the hint text and circular progress bar
 * that CommentAdapter switches between according to its loading flag.
 */
package me.welrenex.lp.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import me.welrenex.lp.R;

class CommentFooterHolder extends RecyclerView.ViewHolder {
	TextView hintView;
	CircularProgressBar progressBar;

	public CommentFooterHolder(View view) {
		super(view);
		hintView = (TextView) view.findViewById(R.id.public_article_list_footer_hint);
		progressBar = (CircularProgressBar) view.findViewById(R.id.public_article_list_footer_circle);
	}
}
