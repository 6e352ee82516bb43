package me.welrenex.lp.ui;

import com.github.ksoichiro.android.observablescrollview.k;
import com.github.ksoichiro.android.observablescrollview.n;

class ArticleScrollListener implements k {

    final ArticleActivity activity;

    ArticleScrollListener(ArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int scrollY, boolean firstScroll, boolean dragging) {
        // Do nothing
    }

    @Override
    public void a(n newState) {

    }

    @Override
    public void b() {
    }
}
