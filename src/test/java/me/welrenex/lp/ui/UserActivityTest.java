/*
 * Opens UserActivity from a feed avatar and from a direct intent. It checks that the user's name
 * and posts load, and that the header name shrinks and moves up while a spacer slides up as the
 * list scrolls. It also checks that a praise tap raises the shown count at once and is recorded on
 * the server for that user.
 */
package me.welrenex.lp.ui;

import static me.welrenex.lp.WithServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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

@RunWith(RobolectricTestRunner.class)
public class UserActivityTest extends WithServer {

    @Test
    public void avatarOpensTheUsersPageThatScrollsWithItsHeader() throws Exception {
        MainActivity2 main = MainActivity2Test.launch();
        ((RecyclerView) main.findViewById(R.id.activity_main_list)).getChildAt(0).findViewById(R.id.fragment_top_item_avatar).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("u1", intent.getStringExtra("user"));

        UserActivity activity = Robolectric.buildActivity(UserActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.activity_user_name);
        View space = activity.findViewById(R.id.activity_user_space);
        // Waits for three adapter items and at least two laid-out children, since child 1 is read
        // next.
        await(() -> activity.recyclerView.getAdapter().getItemCount() == 3 && activity.recyclerView.getChildCount() > 1);
        assertEquals("爱丽丝", name.getText().toString());
        assertEquals("晚饭做了红烧肉，味道还可以。", MainActivity2Test.text(activity.recyclerView.getChildAt(1), R.id.fragment_top_item_content));
        // Scale and offset are taken at rest, with the name enlarged above 1; the scroll must then
        // lower both and move the spacer above 0.
        float scale = name.getScaleX();
        float top = name.getTranslationY();
        assertTrue(scale > 1);

        MainActivity2Test.drag(activity.recyclerView, 400, 300);
        await(() -> space.getTranslationY() < 0 && name.getScaleX() < scale && name.getTranslationY() < top);
    }

    @Test
    public void praiseFromTheUsersPage() throws Exception {
        MainActivity2Test.logIn("u2", "小波");
        // Logged in as u2 and viewing u2's own page, so the praise is made and read back for the
        // same user.
        UserActivity activity = Robolectric.buildActivity(UserActivity.class, new Intent().putExtra("user", "u2")).setup().get();
        await(() -> activity.recyclerView.getChildCount() > 1);
        TextView praise = activity.recyclerView.getChildAt(1).findViewById(R.id.fragment_top_item_praise);
        assertEquals("0", praise.getText().toString());
        praise.performClick();
        // The count reads 1 right after the click, before any server answer; the wait then checks
        // the server's record, with praise_status true for uid u2.
        assertEquals("1", praise.getText().toString());
        await(() -> WithServer.post("/api/v1/public/user", "user=u2&uid=u2").contains("\"praise\": 1, \"comment\": 0, \"praise_status\": true"));
    }
}
