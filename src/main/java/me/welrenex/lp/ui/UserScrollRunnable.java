/*
 * Applies UserActivity's header layout for the list's current scroll position, and is run after
 * layout so that view heights are measured.
 */
package me.welrenex.lp.ui;

class UserScrollRunnable implements Runnable {

    final UserActivity activity;

    UserScrollRunnable(UserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateHeader(activity.recyclerView.getCurrentScrollY());
    }
}
