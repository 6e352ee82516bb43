/*
 * Moves the header and the article list together on each animation frame, then resizes the list so
 * its bottom stays at the content edge while the header slides. MainActivity2.animateHeader
 * creates one of these for each header animation.
 */
package me.welrenex.lp;

import android.widget.FrameLayout;

import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

class HeaderAnimationListener implements AnimatorUpdateListener {

    final MainActivity2 activity;

    HeaderAnimationListener(MainActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float translationY = (float) animation.getAnimatedValue();

        ViewHelper.setTranslationY(activity.headerView, translationY);
        ViewHelper.setTranslationY(activity.recyclerView, translationY);

        FrameLayout.LayoutParams layoutParams
                = (FrameLayout.LayoutParams)
                activity.recyclerView.getLayoutParams();

        // Growing the height by the upward shift keeps the bottom edge fixed: at translationY -56
        // the list is 56 pixels taller than the content height minus its top margin.
        layoutParams.height
                = -(int) translationY +
                activity.getContentHeight() -
                layoutParams.topMargin;

        // Changing the LayoutParams height takes effect only after a new layout pass.
        activity.recyclerView.requestLayout();
    }
}
