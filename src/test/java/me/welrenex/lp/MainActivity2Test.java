/*
 * Robolectric tests of the main feed screen, run against the stub server that WithServer starts.
 * Each test launches MainActivity2 from its launcher intent, waits for the feed, then drives
 * scrolling, touches, menu items and account changes. It checks both the views and what the server
 * holds afterwards. The static helpers launch, logIn, text, firstRow and drag are shared with
 * ArticleActivityTest and Start. Account changes go through WelreNex.saveAccount, so anything that
 * follows the saved account updates without the activity being rebuilt.
 */
package me.welrenex.lp;

import static me.welrenex.lp.WithServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nispok.snackbar.SnackbarManager;

import me.welrenex.lp.ui.LoginActivity;
import me.welrenex.lp.ui.UserActivity;
import me.welrenex.lp.util.Bean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.ocpsoft.prettytime.PrettyTime;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.net.URI;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class MainActivity2Test extends WithServer {

    /**
     * Returns only once the adapter reports 4 items and at least one row is laid out, so callers
     * can read row 0 directly. Otherwise await fails the test when it times out.
     */
    public static MainActivity2 launch() throws InterruptedException {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("me.welrenex.lp");
        // setup() takes the activity through create, start, resume and its first layout.
        MainActivity2 activity = Robolectric.buildActivity(MainActivity2.class, launcher).setup().get();
        await(() -> activity.recyclerView.getAdapter().getItemCount() == 4 && activity.recyclerView.getChildCount() > 0);
        return activity;
    }

    /**
     * Only id and nickname are filled in. ArticleActivityTest calls logIn("", "") to appear logged
     * out.
     */
    public static void logIn(String id, String nickname) {
        Bean account = new Bean();
        account.id = id;
        account.nickname = nickname;
        WelreNex.saveAccount(account);
    }

    /**
     * Throws ClassCastException if id names a view that is not a TextView, and
     * NullPointerException if the row has no such view.
     */
    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A field of the feed's first row as it shows, or null before the row is there. */
    public static String firstRow(MainActivity2 activity, int id) {
        // getChildAt(0) is the first laid-out child, which is the feed's first row only while the
        // list is scrolled to the top.
        return activity.recyclerView.getChildCount() == 0 ? null : text(activity.recyclerView.getChildAt(0), id);
    }

    /**
     * Robolectric records which resource a drawable was created from, so icons are compared by
     * resource id rather than by pixels.
     */
    private static int createdFrom(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void feedShowsPagesAndReloadsWithoutDoublingRows() throws Exception {
        // Confirms that the default ProxySelector routes the stub host to the local proxy. Every
        // app request and every WithServer.post depends on this to reach the stub server.
        assertEquals("127.0.0.1", ((InetSocketAddress) ProxySelector.getDefault()
                .select(URI.create("http://203.0.113.10/")).get(0).address()).getHostString());
        MainActivity2 activity = launch();
        assertTrue(activity.getApplication() instanceof WelreNex);
        View row = activity.recyclerView.getChildAt(0);
        assertEquals("爱丽丝", text(row, R.id.fragment_top_item_nickname));
        assertEquals("晚饭做了红烧肉，味道还可以。", text(row, R.id.fragment_top_item_content));
        // PrettyTime formats relative to the current time, so the expected text is computed the
        // same way when the test runs rather than hard-coded.
        assertEquals(new PrettyTime().format(new Date(1700200000000L)), text(row, R.id.fragment_top_item_time));
        assertEquals("2", text(row, R.id.fragment_top_item_praise));
        assertEquals("0", text(row, R.id.fragment_top_item_hits));
        assertEquals("0", text(row, R.id.fragment_top_item_comment_sum));

        // Scrolling to the last position must show the list footer's hint and leave
        // pull-to-refresh disabled.
        activity.recyclerView.scrollToPosition(3);
        await(() -> activity.findViewById(R.id.public_article_list_footer_hint) != null
                && activity.findViewById(R.id.public_article_list_footer_hint).getVisibility() == View.VISIBLE);
        assertFalse(activity.refreshLayout.isEnabled());

        // Records a hit directly on the stub server, so only a real reload can make the first row
        // show 1.
        WithServer.post("/api/v1/public/hits", "id=a3");
        activity.recyclerView.scrollToPosition(0);
        shadowOf(activity).clickMenuItem(R.id.menu_refresh);
        await(() -> activity.recyclerView.getChildCount() > 0
                && "1".equals(text(activity.recyclerView.getChildAt(0), R.id.fragment_top_item_hits)));
        // The count is still 4 after the reload, which shows the refreshed page replaced the old
        // rows instead of being appended to them.
        assertEquals(4, activity.recyclerView.getAdapter().getItemCount());
    }

    /** A finger's drag on the view from y0 to y1. */
    public static void drag(View view, float y0, float y1) {
        // All events share one down time. Moves are 10 ms apart and the up comes 10 ms after the
        // last move. For example, y0=300 and y1=100 moves through 280, 260 and so on to 100, at a
        // fixed x of 100.
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y0, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y0 + (y1 - y0) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 100, y1, 0));
    }

    @Test
    public void headerHidesOnUpwardScrollAndComesBack() throws Exception {
        MainActivity2 activity = launch();
        View fab = activity.findViewById(R.id.activity_main_list_fab);
        // Read after layout. The header must move up by exactly this height.
        float height = activity.headerView.getHeight();
        // Moving the finger up, from 300 to 100, must hide the header completely and push the fab
        // down to a positive translation.
        drag(activity.recyclerView, 300, 100);
        // The translations animate, so await keeps running the main looper until they reach their
        // end values.
        await(() -> activity.headerView.getTranslationY() == -height);
        assertTrue(fab.getTranslationY() > 0);
        drag(activity.recyclerView, 100, 300);
        await(() -> activity.headerView.getTranslationY() == 0 && fab.getTranslationY() == 0);
    }

    @Test
    public void accountViewFollowsTheSavedAccount() throws Exception {
        MainActivity2 activity = launch();
        // The account widget is the action bar's custom view, so its parts are looked up inside
        // that view.
        View account = activity.getSupportActionBar().getCustomView();
        TextView nickname = account.findViewById(R.id.activity_main_actionbar_account_nickname);
        Toolbar toolbar = activity.findViewById(R.id.public_toolbar);
        assertEquals(R.drawable.ic_default_avatar, createdFrom((ImageView) account.findViewById(R.id.activity_main_actionbar_account_avatar)));
        assertEquals("登录", toolbar.getMenu().findItem(R.id.menu_account).getTitle().toString());
        account.performClick();
        // getNextStartedActivity consumes the recorded intent, so the next click's intent is read
        // on its own.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Saving an account while the activity runs must update the nickname and the menu title
        // with no further call.
        logIn("u2", "小波");
        assertEquals("小波", nickname.getText().toString());
        assertEquals(View.VISIBLE, nickname.getVisibility());
        assertEquals("退出登录", toolbar.getMenu().findItem(R.id.menu_account).getTitle().toString());
        account.performClick();
        Intent own = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserActivity.class.getName(), own.getComponent().getClassName());
        assertEquals("u2", own.getStringExtra("user"));

        // While an account is saved, the same menu item logs out. Afterwards the uid reads as
        // empty and the nickname is hidden.
        shadowOf(activity).clickMenuItem(R.id.menu_account);
        assertEquals("", WelreNex.getUid());
        assertEquals(View.INVISIBLE, nickname.getVisibility());
        assertEquals("登录", toolbar.getMenu().findItem(R.id.menu_account).getTitle().toString());
    }

    @Test
    public void aDestroyedFeedNoLongerFollowsTheAccount() {
        // Built without the launcher intent and without waiting for the feed, because only the
        // account listener matters here.
        ActivityController<MainActivity2> controller = Robolectric.buildActivity(MainActivity2.class).setup();
        TextView nickname = controller.get().getSupportActionBar().getCustomView().findViewById(R.id.activity_main_actionbar_account_nickname);
        // After destroy, saving an account must leave the old view untouched. The nickname staying
        // INVISIBLE shows the activity stopped following the account.
        controller.destroy();
        logIn("u2", "小波");
        assertEquals(View.INVISIBLE, nickname.getVisibility());
    }

    @Test
    public void praiseTogglesTheRowAndTheServerKeepsIt() throws Exception {
        // Logged in before launch so that the first row comes back praised, with a red icon and a
        // count of 2.
        logIn("u2", "小波");
        MainActivity2 activity = launch();
        TextView praise = activity.recyclerView.getChildAt(0).findViewById(R.id.fragment_top_item_praise);
        assertEquals(R.drawable.ic_thumb_up_red, shadowOf(praise.getCompoundDrawables()[0]).getCreatedFromResId());
        // The click updates the row at once, before any server reply: the count goes from 2 to 1
        // and the icon turns grey.
        praise.performClick();
        assertEquals("1", praise.getText().toString());
        assertEquals(R.drawable.ic_thumb_up_grey, shadowOf(praise.getCompoundDrawables()[0]).getCreatedFromResId());
        // Polls this user's feed on the stub until it reports the unpraised state, which proves
        // the toggle reached the server. The match depends on the stub's exact JSON spacing.
        await(() -> WithServer.post("/api/v1/public/articles", "page=1&uid=u2").contains("\"praise\": 1, \"comment\": 0, \"praise_status\": false"));
        // A second click restores both the count and the icon.
        praise.performClick();
        assertEquals("2", praise.getText().toString());
        assertEquals(R.drawable.ic_thumb_up_red, shadowOf(praise.getCompoundDrawables()[0]).getCreatedFromResId());
    }

    @Test
    public void updateDownloadsThePackageAndOpensTheInstaller() throws Exception {
        // The download is written under external storage, so that directory must exist in
        // Robolectric's file system.
        Environment.getExternalStorageDirectory().mkdirs();
        MainActivity2 activity = launch();
        // Launching is enough to trigger the update check. The snackbar appears once the stub
        // answers.
        await(() -> WithServer.snackbar().equals("发现新版本 6"));
        // Kept by identity, so the next wait proves the update menu item produced a new snackbar
        // rather than leaving the old one.
        Object first = SnackbarManager.getCurrentSnackbar();
        shadowOf(activity).clickMenuItem(R.id.menu_update);
        await(() -> WithServer.snackbar().equals("发现新版本 6") && SnackbarManager.getCurrentSnackbar() != first);
        // The snackbar's action opens a MaterialDialog, and its positive button starts the
        // download.
        SnackbarManager.getCurrentSnackbar().findViewById(com.nispok.snackbar.R.id.sb__action).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("发现新版本", dialog.getTitleView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        File apk = new File(Environment.getExternalStorageDirectory(), "lp-6.apk");
        // The install intent is started only when the download finishes, so its arrival marks the
        // end of the download.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The data URI's path must be the file under external storage that is named after the new
        // version.
        assertEquals(apk.getPath(), install.getData().getPath());
        assertEquals(286, apk.length());
        // DownloadFinishListener sets the toolbar bar to its maximum, which the test expects to be
        // 100.
        assertEquals(100, ((ProgressBar) activity.findViewById(R.id.public_toolbar_progress)).getProgress());
    }

    @Test
    public void noUpdateShowsNothing() throws Exception {
        MainActivity2 activity = launch();
        // Called to flush pending main-looper work before the current snackbar is captured.
        WithServer.snackbar();
        Object shown = SnackbarManager.getCurrentSnackbar();
        // An answer whose action is false must leave the current snackbar in place, which is
        // checked by identity.
        new UpdateResponseListener(activity).onResult("{\"action\": false}");
        WithServer.snackbar();
        assertTrue(shown == SnackbarManager.getCurrentSnackbar());
    }
}
