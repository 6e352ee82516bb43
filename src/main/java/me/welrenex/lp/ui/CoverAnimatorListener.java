/*
 * Passes each animation frame's value to ArticleActivity.applyScroll; the animator must produce
 * Float values, since any other type fails the cast.
 */
package me.welrenex.lp.ui;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;

class CoverAnimatorListener implements AnimatorUpdateListener {

    final ArticleActivity activity;

    CoverAnimatorListener(ArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        activity.applyScroll((Float) valueAnimator.getAnimatedValue(), true);
    }
}
