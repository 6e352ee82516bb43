/*
 * Implements the scroll-view callbacks for ArticleActivity with empty bodies, so attaching it
 * reacts to no scroll, down or up event; it only keeps a reference to the activity.
 */
package me.welrenex.lp.ui;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;

class ArticleScrollListener implements ObservableScrollViewCallbacks {

    final ArticleActivity activity;

    ArticleScrollListener(ArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        // Do nothing
    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState newState) {

    }

    @Override
    public void onDownMotionEvent() {
    }
}
