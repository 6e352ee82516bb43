/*
 * Enables pull-to-refresh only while the first item is the first visible position and
 * activity.atTop, which onScrollChanged keeps, is true.
 */
package me.welrenex.lp;

import android.support.v7.widget.RecyclerView;

class ListScrollListener extends RecyclerView.OnScrollListener {

    final MainActivity2 activity;

    ListScrollListener(MainActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // 只有列表在顶部时才允许下拉刷新
        boolean enable = activity.layoutManager.findFirstVisibleItemPosition() == 0 && activity.atTop;

        // Set again on every scroll step, so the refresh gesture turns off as soon as the list
        // leaves the top.
        activity.refreshLayout.setEnabled(enable);

    }
}
