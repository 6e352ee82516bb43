/*
 * Robolectric tests of the article composer. A fake MediaStore provider lists two picture files
 * copied from the stub server's files directory, and a user is logged in before each test. The
 * tests open ArticleActivity, check pictures and choose a cover through its grid and cover dialog.
 * They then verify validation messages, the posted article as the server stores it, and the snap
 * positions of the sliding panel. The helpers wrap taps so the tests read as steps, and send
 * reports whichever feedback the activity gave.
 */
package me.welrenex.lp.ui;

import static me.welrenex.lp.WithServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import me.welrenex.lp.MainActivity2;
import me.welrenex.lp.MainActivity2Test;
import me.welrenex.lp.R;
import me.welrenex.lp.WithServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

@RunWith(RobolectricTestRunner.class)
public class ArticleActivityTest extends WithServer {

    /** The device's gallery: MediaStore's images, over the picture files that the run made. */
    public static class Gallery extends ContentProvider {
        /**
         * Set by makeGallery before any query; if it is null, query throws NullPointerException.
         */
        static File[] pictures;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Each row fills the caller's projection in order with the path, the name and a
            // 1-based id. The projection must therefore name exactly three columns, or addRow
            // throws IllegalArgumentException.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < pictures.length; i++) {
                cursor.addRow(new Object[]{pictures[i].getPath(), pictures[i].getName(), i + 1});
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void makeGallery() throws Exception {
        File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dcim.mkdirs();
        Gallery.pictures = new File[]{new File(dcim, "sea.png"), new File(dcim, "hill.png")};
        // The source pictures sit in a files directory next to the server script named by
        // lp.server.
        File files = new File(new File(System.getProperty("lp.server")).getParentFile(), "files");
        Files.copy(new File(files, "pic_1.png").toPath(), Gallery.pictures[0].toPath(), StandardCopyOption.REPLACE_EXISTING);
        Files.copy(new File(files, "pic_2.png").toPath(), Gallery.pictures[1].toPath(), StandardCopyOption.REPLACE_EXISTING);
        // The provider is registered after both files exist, so the first query already sees them.
        Robolectric.setupContentProvider(Gallery.class, "media");
        // Most tests need a logged-in user. postsAnArticleWithPicturesAndACover switches to logged
        // out on its own.
        MainActivity2Test.logIn("u2", "小波");
    }

    private static ArticleActivity open() throws InterruptedException {
        ArticleActivity activity = Robolectric.buildActivity(ArticleActivity.class).setup().get();
        // There are three cells for two pictures: cell 0 holds the cover control, and cells 1 and
        // 2 hold the pictures in gallery order.
        await(() -> activity.pictureAdapter.getCount() == 3 && activity.picLayout.getChildCount() == 3);
        return activity;
    }

    private static void check(ArticleActivity activity, int cell) {
        activity.picLayout.getChildAt(cell).findViewById(R.id.activity_article_pic_item_check).performClick();
    }

    private static void chooseCover(ArticleActivity activity, int which) {
        activity.picLayout.getChildAt(0).findViewById(R.id.activity_article_pic_item_cover_layout).performClick();
        // Running the looper commits the dialog fragment, so it can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        android.app.DialogFragment dialog = (android.app.DialogFragment) activity.getFragmentManager().findFragmentByTag("selectCover");
        GridView covers = dialog.getView().findViewById(R.id.dialog_select_cover_group);
        // performItemClick is given the position as both the position and the id.
        covers.performItemClick(covers.getChildAt(which), which, which);
    }

    /** The error on the body field, or the snackbar's text, after menu Send. */
    private static String send(ArticleActivity activity, String body) {
        LoginActivityTest.type(activity, R.id.activity_article_body, body);
        shadowOf(activity).clickMenuItem(R.id.menu_send);
        CharSequence error = ((TextView) activity.findViewById(R.id.activity_article_body)).getError();
        // A field error takes precedence over the snackbar, because validation failures are
        // reported on the body field.
        return error != null ? error.toString() : WithServer.snackbar();
    }

    @Test
    public void postsAnArticleWithPicturesAndACover() throws Exception {
        // An empty id counts as logged out, so the fab must lead to the login screen first.
        MainActivity2Test.logIn("", "");
        MainActivity2 main = MainActivity2Test.launch();
        main.findViewById(R.id.activity_main_list_fab).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        MainActivity2Test.logIn("u2", "小波");
        main.findViewById(R.id.activity_main_list_fab).performClick();
        // The activity is started for a result, and this intent is kept so the result can be fed
        // back into the feed later.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ArticleActivity.class.getName(), started.intent.getComponent().getClassName());

        ArticleActivity activity = open();
        check(activity, 1);
        check(activity, 2);
        chooseCover(activity, 0);
        // The chosen cover's name, used below to check that the server saved it as the cover file.
        String cover = activity.pictureAdapter.getSelectedName();
        LoginActivityTest.type(activity, R.id.activity_article_body, "山和海的照片,今天拍的");
        shadowOf(activity).clickMenuItem(R.id.menu_send);
        // Posting is asynchronous, and the activity finishes with RESULT_OK once the server
        // accepts the article.
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // Robolectric does not pass results between activities on its own, so the result is
        // delivered to the feed by hand.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
        assertEquals("发表成功", WithServer.snackbar());
        await(() -> "山和海的照片,今天拍的".equals(MainActivity2Test.firstRow(main, R.id.fragment_top_item_content)));
        String feed = WithServer.post("/api/v1/public/articles", "page=1");
        // The cover must keep its chosen name under the article's uploads directory, and both
        // pictures must be listed there.
        assertTrue(feed, feed.matches("(?s).*\"cover\": \"/uploads/a\\d+/" + cover + "\", \"pics\": \\[\"/uploads/a\\d+/\\w+.png\", \"/uploads/a\\d+/\\w+.png\"].*"));
    }

    @Test
    public void sendRefusesABadBodyAndAMissingCover() throws Exception {
        ArticleActivity activity = open();
        check(activity, 1);
        // Checks the empty body first, then both sides of the length rule: five characters is too
        // short and 101 is too long.
        assertEquals("请先输入文章内容", send(activity, ""));
        assertEquals("文章内容要大于6个字,小于100个字", send(activity, "五个字而已"));
        // new char[101] holds 101 NUL characters, each of which is replaced by the same CJK
        // character.
        assertEquals("文章内容要大于6个字,小于100个字", send(activity, new String(new char[101]).replace('\0', '字')));
        LoginActivityTest.type(activity, R.id.activity_article_body, "");
        ((TextView) activity.findViewById(R.id.activity_article_body)).setError(null);
        // One picture is checked but no cover is chosen, so the cover rule refuses the send.
        assertEquals("请重新选择封面", send(activity, "没有封面的文章内容"));

        // The stub does not know this id. The request still goes out while a dialog shows, and the
        // server's refusal becomes a login prompt that closes the dialog.
        MainActivity2Test.logIn("u404", "没有这个人");
        chooseCover(activity, 0);
        LoginActivityTest.type(activity, R.id.activity_article_body, "服务器不认识的用户");
        shadowOf(activity).clickMenuItem(R.id.menu_send);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        await(() -> WithServer.snackbar().equals("请先登录"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void selectionAndCoverRules() throws Exception {
        ArticleActivity activity = open();
        TextView count = activity.findViewById(R.id.title);
        // Tapping the cover control with no picture checked is refused with a snackbar.
        activity.picLayout.getChildAt(0).findViewById(R.id.activity_article_pic_item_cover_layout).performClick();
        assertEquals("请先选择图片", WithServer.snackbar());
        check(activity, 1);
        check(activity, 2);
        assertEquals("2", count.getText().toString());
        chooseCover(activity, 0);
        String cover = activity.pictureAdapter.getCoverPath();
        // The test does not fix which picture becomes the cover, so the cover's cell is derived
        // from its path: sea.png is cell 1 and hill.png is cell 2.
        int coverCell = cover.endsWith("sea.png") ? 1 : 2;
        // Unchecking the other picture keeps the cover. Unchecking the cover's own picture then
        // clears the cover and the count reads as empty.
        check(activity, 3 - coverCell);
        assertEquals(cover, activity.pictureAdapter.getCoverPath());
        assertEquals("1", count.getText().toString());
        check(activity, coverCell);
        assertNull(activity.pictureAdapter.getCoverPath());
        assertEquals("还没选择图片", count.getText().toString());
    }

    @Test
    public void panelSnapsToTheNearestState() throws Exception {
        ArticleActivity activity = open();
        View panel = activity.scrollWrapper;
        View decor = activity.getWindow().getDecorView();
        float image = activity.findViewById(R.id.image).getHeight();
        // The panel starts collapsed, moved down by the content height minus the header bar
        // height.
        assertEquals(activity.getContentHeight() - activity.headerBarHeight, panel.getTranslationY(), 0);
        // A send made with no picture checked raises the panel so that it rests at the image's
        // height.
        send(activity, "没有图片的文章内容");
        await(() -> panel.getTranslationY() == image);

        int[] at = new int[2];
        panel.getLocationOnScreen(at);
        // A 10 px drag down is too small to change state, so the panel settles back at the image
        // height.
        MainActivity2Test.drag(decor, at[1] + 20, at[1] + 30);
        await(() -> panel.getTranslationY() == image);
        // A 100 px drag up snaps the panel fully open, at translation 0.
        MainActivity2Test.drag(decor, at[1] + 20, at[1] - 80);
        await(() -> panel.getTranslationY() == 0);
        panel.getLocationOnScreen(at);
        // From fully open, a 100 px drag down snaps back to the image height.
        MainActivity2Test.drag(decor, at[1] + 20, at[1] + 120);
        await(() -> panel.getTranslationY() == image);
        // Starting at the panel's lowered top, another 100 px drag down collapses it fully.
        MainActivity2Test.drag(decor, at[1] + image + 20, at[1] + image + 120);
        await(() -> panel.getTranslationY() == activity.getContentHeight() - activity.headerBarHeight);
    }
}
