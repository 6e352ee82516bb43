/*
 * Animator listener that moves the comment activity's input layout up or down, applying each
 * animated float as its translationY through the NineOldAndroids view helper.
 */
package me.welrenex.lp.ui;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;

class CommentAlphaUpdater implements AnimatorUpdateListener {
	final CommentActivity activity;

	CommentAlphaUpdater(CommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		// The animator must produce floats, because the value is cast to Float before it is
		// unboxed.
		float value = (Float) animation.getAnimatedValue();
		com.nineoldandroids.view.ViewHelper.setTranslationY(activity.inputLayout, value);
	}
}
