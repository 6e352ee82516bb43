/*
 * Lets ArticleActivity's touch-interception layout drag scrollWrapper up and down. A down event
 * records the starting list scroll and wrapper translation, each move translates the wrapper
 * within clamped bounds, and the up event snaps it to a state. isDragging tells the up event
 * whether the gesture was a drag or a tap.
 */
package me.welrenex.lp.ui;

import android.graphics.Rect;
import android.view.MotionEvent;

import com.nineoldandroids.view.ViewHelper;
import com.github.ksoichiro.android.observablescrollview.TouchInterceptionFrameLayout;

class ArticleTouchListener implements TouchInterceptionFrameLayout.TouchInterceptionListener {

    final ArticleActivity activity;

    ArticleTouchListener(ArticleActivity activity) {
        this.activity = activity;
    }

    /**
     * Intercepts while the wrapper is still below its fully raised position of
     * -intersectionHeight, or when a move would scroll the list above its top, so that the layout
     * takes over the drag.
     */
    @Override
    public boolean shouldInterceptTouchEvent(MotionEvent e, boolean moving, float diffX, float diffY) {
        // 是否拦截触摸事件
        return -activity.intersectionHeight < (int) ViewHelper.getY(activity.scrollWrapper) || (moving && (activity.picLayout.getCurrentScrollY() - diffY < 0));
    }

    @Override
    public void onDownMotionEvent(MotionEvent e) {
        activity.lastY = activity.picLayout.getCurrentScrollY();
        activity.downY = ViewHelper.getTranslationY(activity.scrollWrapper);
    }

    @Override
    public void onMoveMotionEvent(MotionEvent e, float distanceX, float distanceY) {
        activity.isDragging = true; // 手指才是真正的拖拽动作
        float translationY = ViewHelper.getTranslationY(activity.scrollWrapper);
        // Example: intersectionHeight 300, translation -100, lastY 0 and distanceY -250 give -350,
        // which is clamped to -300; the upper limit is the content height minus headerBarHeight.
        float changedDistanceY = translationY - activity.lastY;
        float vScrollY = changedDistanceY + distanceY;
        if (vScrollY < -activity.intersectionHeight) { // 小于0+ toobar总高度的时候固定不动
            vScrollY = -activity.intersectionHeight;
        } else if (activity.getContentHeight() - activity.headerBarHeight < vScrollY) { // 大于toobar高度时也固定不动
            vScrollY = activity.getContentHeight() - activity.headerBarHeight;
        }
        activity.applyScroll(vScrollY, true);
        activity.scrollTranslation = ViewHelper.getTranslationY(activity.scrollWrapper) - activity.downY;
    }

    @Override
    public void onUpOrCancelMotionEvent(MotionEvent e) {
        // A tap inside the header's hit rectangle snaps to the current state, and a tap elsewhere
        // does nothing. Any drag snaps to the nearest state, and isDragging is reset for the next
        // gesture either way.
        if (!activity.isDragging) { // 如果只是触摸了，不是拖拽，尝试处理点击事件
            Rect headerRect = new Rect();
            activity.header.getHitRect(headerRect);
            if (headerRect.contains((int) e.getX(), (int) e.getY())) {
                activity.snapToCurrentState();
            }
        } else {
            activity.snapToNearestState();
        }
        activity.isDragging = false;
    }
}
