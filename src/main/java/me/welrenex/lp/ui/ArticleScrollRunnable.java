/*
 * When run, applies the activity's current scrollState again through changeScrollState, passing
 * false as the second argument.
 */
package me.welrenex.lp.ui;

class ArticleScrollRunnable implements Runnable {

    final ArticleActivity activity;

    ArticleScrollRunnable(ArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.changeScrollState(activity.scrollState, false);
    }
}
