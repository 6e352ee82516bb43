package me.welrenex.lp.ui;

import com.b.a.ad;
import com.b.a.ak;

/**
 * Applies each animation frame's float value to the input layout only.
 */
class CommentAlphaUpdater implements ak {
	final CommentActivity activity;

	CommentAlphaUpdater(CommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(ad animation) {
		float value = (Float) animation.k();
		com.b.c.a_2.e(activity.inputLayout, value);
	}
}
