package me.welrenex.lp.ui;

import android.widget.FrameLayout;

import com.b.a.ad;
import com.b.a.ak;

class CommentHeightUpdater implements ak {
	final CommentActivity activity;

	CommentHeightUpdater(CommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(ad animation) {
		float value = (Float) animation.k();
		com.b.c.a_2.e(activity.toolbar, value);
		com.b.c.a_2.e(activity.recyclerView, value);
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) activity.recyclerView.getLayoutParams();
		// Height is content height minus top margin minus value, so it grows as value goes
		// negative. For example, value -100, content 1000 and margin 56 give 1044.
		layoutParams.height = (int) -value + activity.getContentHeight() - layoutParams.topMargin;
		activity.recyclerView.requestLayout();
	}
}
