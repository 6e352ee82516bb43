/*
 * Drives CommentActivity under Robolectric against the test server that WithServer supplies. It
 * checks the comment list with its footer and pull-to-refresh, the rows shown while the server is
 * stopped, and the error for an unknown article. It also checks that the toolbar and input bar
 * hide on scroll, and the send flow with its login and length checks. The helpers open an activity
 * for an article id and wait for an item count, read a TextView of one laid-out row, and type and
 * send a comment, returning the input's error. Tests post straight to the server to change data
 * behind the screen, then check that the screen picks it up.
 */
package me.welrenex.lp.ui;

import static me.welrenex.lp.WithServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import me.welrenex.lp.MainActivity2;
import me.welrenex.lp.MainActivity2Test;
import me.welrenex.lp.R;
import me.welrenex.lp.WithServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest extends WithServer {

    /**
     * Builds the activity through setup() with the article id as the "id" extra, then waits until
     * the adapter holds exactly rows items; a wrong count makes the wait condition never hold.
     */
    private static CommentActivity open(String articleId, int rows) throws InterruptedException {
        Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("id", articleId);
        CommentActivity activity = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        await(() -> activity.adapter.getItemCount() == rows);
        return activity;
    }

    private static String comment(CommentActivity activity, int position, int id) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so a
        // position off screen makes the next line throw NullPointerException.
        RecyclerView.ViewHolder row = activity.recyclerView.findViewHolderForAdapterPosition(position);
        return ((TextView) row.itemView.findViewById(id)).getText().toString();
    }

    /** The error on the input, or null, after Send. */
    private static String send(CommentActivity activity, String body) {
        // Reuses LoginActivityTest.type, which focuses the field before setting its text.
        LoginActivityTest.type(activity, R.id.activity_comment_input_body, body);
        activity.findViewById(R.id.activity_comment_input_send).performClick();
        // The error is read right after the click, so it reflects only checks the send handler
        // makes before returning; null means no field error was set.
        CharSequence error = activity.inputEdit.getError();
        return error == null ? null : error.toString();
    }

    @Test
    public void commentsOfARowListPageAndReload() throws Exception {
        MainActivity2 main = MainActivity2Test.launch();
        RecyclerView feed = main.findViewById(R.id.activity_main_list);
        // Scrolls first so the third row is attached before its comment count is clicked; a
        // detached row has no view holder.
        feed.scrollToPosition(2);
        await(() -> feed.findViewHolderForAdapterPosition(2) != null);
        feed.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.fragment_top_item_comment_sum).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("a1", intent.getStringExtra("id"));

        CommentActivity activity = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        // Also waits for loading to clear, so the footer hint checked below is in its settled
        // state rather than mid-load.
        await(() -> activity.adapter.getItemCount() == 3 && !activity.adapter.loading);
        assertEquals("小波", comment(activity, 0, R.id.activity_comment_item_nickname));
        assertEquals("照片真好看！", comment(activity, 0, R.id.activity_comment_item_content));
        // The expected time is formatted by PrettyTime from the same epoch millis the server
        // holds, so the check does not depend on when the test runs.
        assertEquals(new org.ocpsoft.prettytime.PrettyTime().format(new java.util.Date(1700000100000L)),
                comment(activity, 0, R.id.activity_comment_item_time));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.public_article_list_footer_hint).getVisibility());

        // Adds a comment on the server behind the open screen, so only a reload can take the count
        // from 3 to 4.
        WithServer.post("/api/v1/account/addComment", "id=a1&uid=u2&body=" + java.net.URLEncoder.encode("后来的一条评论", "UTF-8"));
        MainActivity2Test.drag(activity.findViewById(R.id.activity_comment_refresh), 60, 400);
        assertTrue(((SwipeRefreshLayout) activity.findViewById(R.id.activity_comment_refresh)).isRefreshing());
        activity.onRefresh(); // what the layout calls when its spinner's animation ends: a frame Robolectric does not draw
        await(() -> activity.adapter.getItemCount() == 4);
        // The new comment lands at position 2 of the 4 items, not at the top.
        assertEquals("后来的一条评论", comment(activity, 2, R.id.activity_comment_item_content));
    }

    @Test
    public void offlineShowsTheLastAnswerAndErrorsShowInASnackbar() throws Exception {
        // The first open fetches while the server runs; after stop() the second open must still
        // show the same three items without it.
        open("a1", 3);
        stop();
        try {
            CommentActivity offline = open("a1", 3);
            assertEquals("谢谢你的夸奖", comment(offline, 1, R.id.activity_comment_item_content));
        } finally {
            // start() sits in finally so the server runs again even when an assertion above fails.
            start();
        }
        // An id the server does not know yields an error text that must appear both in the
        // snackbar and as a toast.
        Robolectric.buildActivity(CommentActivity.class, new Intent().putExtra("id", "nothing")).setup();
        await(() -> WithServer.snackbar().equals("文章不存在"));
        assertEquals("文章不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void barsHideOnUpwardScrollAndComeBack() throws Exception {
        // Nine posted comments bring the adapter count to the 10 that open waits for, enough rows
        // for the list to scroll.
        for (int i = 0; i < 9; i++) {
            WithServer.post("/api/v1/account/addComment", "id=a2&uid=u1&body=comment" + i);
        }
        CommentActivity activity = open("a2", 10);
        // Heights are read before scrolling: a hidden toolbar sits at minus its own height and a
        // hidden input bar at plus its height.
        float toolbar = activity.toolbar.getHeight();
        float input = activity.inputLayout.getHeight();
        // The drag with 300 then 100 hides both bars; the reverse pair must bring both
        // translations back to 0.
        MainActivity2Test.drag(activity.recyclerView, 300, 100);
        await(() -> activity.toolbar.getTranslationY() == -toolbar && activity.inputLayout.getTranslationY() == input);
        MainActivity2Test.drag(activity.recyclerView, 100, 300);
        await(() -> activity.toolbar.getTranslationY() == 0 && activity.inputLayout.getTranslationY() == 0);
    }

    @Test
    public void addsACommentWhenLoggedIn() throws Exception {
        // No one is logged in yet, so Send starts LoginActivity and sets no field error.
        CommentActivity activity = open("a2", 0);
        assertEquals(null, send(activity, "登录以后再评论"));
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        MainActivity2Test.logIn("u1", "爱丽丝");
        // Length checks: an empty body and bodies of 5 and 101 characters are refused; the body
        // accepted below has 7.
        assertEquals("请先输入评论内容", send(activity, ""));
        assertEquals("评论内容要大于6个字,小于100个字", send(activity, "五个字而已"));
        assertEquals("评论内容要大于6个字,小于100个字", send(activity, new String(new char[101]).replace('\0', '字')));
        // Clears the error left by the last refusal, since send reports whatever error the field
        // holds and a stale one would hide a pass.
        activity.inputEdit.setError(null);
        assertEquals(null, send(activity, "风景真的很不错"));
        // A dialog shows while the post is in flight and is gone once the new row arrives, with
        // the input emptied.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        await(() -> activity.adapter.getItemCount() == 2);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", activity.inputEdit.getText().toString());
        assertEquals("风景真的很不错", comment(activity, 0, R.id.activity_comment_item_content));
        // The public feed's comment count for the article rises to 1, showing the server stored
        // the comment.
        assertTrue(WithServer.post("/api/v1/public/articles", "page=1").contains("\"body\": \"第一次来到这里，风景不错。\", \"praise\": 0, \"comment\": 1"));
    }
}
