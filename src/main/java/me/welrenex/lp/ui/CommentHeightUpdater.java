/*
 * Animator listener that shifts the comment activity's toolbar and list by the same animated Y
 * offset, then resizes the list so it still fills the content area below its top margin.
 */
package me.welrenex.lp.ui;

import android.widget.FrameLayout;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;

class CommentHeightUpdater implements AnimatorUpdateListener {
	final CommentActivity activity;

	CommentHeightUpdater(CommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		float value = (Float) animation.getAnimatedValue();
		com.nineoldandroids.view.ViewHelper.setTranslationY(activity.toolbar, value);
		com.nineoldandroids.view.ViewHelper.setTranslationY(activity.recyclerView, value);
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) activity.recyclerView.getLayoutParams();
		// The height grows as the offset goes negative: with value -100, content height 800 and
		// top margin 56, the height becomes 100 + 800 - 56 = 844.
		layoutParams.height = (int) -value + activity.getContentHeight() - layoutParams.topMargin;
		// Changing the params object alone does not re-measure the view, so requestLayout is
		// needed for the new height to apply.
		activity.recyclerView.requestLayout();
	}
}
