package me.welrenex.lp.ui;

import com.b.a.ad;
import com.b.a.ak;

class CoverAnimatorListener implements ak {

    final ArticleActivity activity;

    CoverAnimatorListener(ArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(ad valueAnimator) {
        activity.applyScroll((Float) valueAnimator.k(), true);
    }
}
