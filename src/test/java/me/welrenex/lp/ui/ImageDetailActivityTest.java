/*
 * Opens ImageDetailActivity from the first feed row and checks its pager of two pictures and the
 * hit the server counts. It also checks that a tap toggles the system bars and action bar, and
 * that the shown picture is saved through a folder chooser dialog. The helpers open the activity
 * from the intent the feed starts, find the current page's ImageView, open the chooser from the
 * save menu item, and read or click its list entries. The main looper is idled after the menu
 * click and before list clicks so queued UI work has run when the dialog and its rows are read.
 */
package me.welrenex.lp.ui;

import static me.welrenex.lp.WithServer.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import me.welrenex.lp.MainActivity2;
import me.welrenex.lp.MainActivity2Test;
import me.welrenex.lp.R;
import me.welrenex.lp.WithServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ImageDetailActivityTest extends WithServer {

    private static ImageDetailActivity openFirstRow() throws InterruptedException {
        MainActivity2 main = MainActivity2Test.launch();
        ((RecyclerView) main.findViewById(R.id.activity_main_list)).getChildAt(0).performClick();
        // The click on the first row starts the activity with the row's picture paths in the
        // "pics" extra; pinning them tells later checks that pic_4 is shown first.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Arrays.asList("/files/pic_4.png", "/files/pic_5.png"), intent.getStringArrayListExtra("pics"));
        return Robolectric.buildActivity(ImageDetailActivity.class, intent).setup().get();
    }

    private static ImageView picture(ImageDetailActivity activity) {
        ViewPager pager = activity.findViewById(R.id.activity_image_detail_pager);
        return pager.getChildAt(pager.getCurrentItem()).findViewById(R.id.fragment_image_detail_pic);
    }

    private static MaterialDialog chooser(ImageDetailActivity activity) {
        shadowOf(activity).clickMenuItem(R.id.menu_save);
        // Fragment transactions commit on the main looper, so it must be idled before
        // findFragmentByTag can return the FOLDER_SELECTOR fragment.
        shadowOf(Looper.getMainLooper()).idle();
        return (MaterialDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("FOLDER_SELECTOR")).getDialog();
    }

    private static ArrayList<String> names(MaterialDialog dialog) {
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < dialog.getListView().getAdapter().getCount(); i++) {
            names.add(dialog.getListView().getAdapter().getItem(i).toString());
        }
        return names;
    }

    private static void choose(MaterialDialog dialog, String name) {
        ListView list = dialog.getListView();
        // indexOf gives -1 for a name that is not listed, and getChildAt(-1) then gives null;
        // idling first lets the list lay out the child rows that getChildAt reads.
        int which = names(dialog).indexOf(name);
        shadowOf(Looper.getMainLooper()).idle();
        list.performItemClick(list.getChildAt(which), which, which);
    }

    @Test
    public void picturesOfARowCountAHitAndToggleTheBars() throws Exception {
        ImageDetailActivity activity = openFirstRow();
        ViewPager pager = activity.findViewById(R.id.activity_image_detail_pager);
        assertEquals(2, pager.getAdapter().getCount());
        // A BitmapDrawable with width 48 marks the served picture as loaded, rather than the
        // default image shown first.
        await(() -> picture(activity).getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) picture(activity).getDrawable()).getBitmap().getWidth() == 48);
        // Opening the pictures must add one hit, so the feed's record for a3 reads hits 1; the
        // wait covers the request finishing in the background.
        await(() -> post("/api/v1/public/articles", "page=1").contains("\"_id\": \"a3\", \"create_at\": \"1700200000000\", \"body\": \"晚饭做了红烧肉，味道还可以。\", \"praise\": 2, \"comment\": 0, \"praise_status\": false, \"hits\": 1"));

        // The action bar starts hidden. Each tap flips the pager's system UI flag between VISIBLE
        // and LOW_PROFILE at once, while the action bar's show or hide only shows after the looper
        // runs.
        assertFalse(activity.getSupportActionBar().isShowing());
        picture(activity).performClick();
        assertEquals(View.SYSTEM_UI_FLAG_VISIBLE, pager.getSystemUiVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportActionBar().isShowing());
        picture(activity).performClick();
        assertEquals(View.SYSTEM_UI_FLAG_LOW_PROFILE, pager.getSystemUiVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.getSupportActionBar().isShowing());
    }

    @Test
    public void savesTheShownPictureIntoTheChosenFolder() throws Exception {
        // Creates Pictures under Robolectric's external storage so the chooser has it to list.
        File pictures = new File(Environment.getExternalStorageDirectory(), "Pictures");
        pictures.mkdirs();
        ImageDetailActivity activity = openFirstRow();
        MaterialDialog dialog = chooser(activity);
        choose(dialog, "Pictures");
        // Picking a folder sets the dialog title to its absolute path, the folder the positive
        // button saves into.
        assertEquals(pictures.getAbsolutePath(), dialog.getTitleView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        await(() -> WithServer.snackbar().equals("图片已经保存在:" + pictures.getAbsolutePath()));
        // The served file is read from files/pic_4.png beside the path in the lp.server system
        // property; the saved copy must match it byte for byte.
        File served = new File(new File(System.getProperty("lp.server")).getParentFile(), "files/pic_4.png");
        assertArrayEquals(Files.readAllBytes(served.toPath()), Files.readAllBytes(new File(pictures, "pic_4.png").toPath()));

        dialog = chooser(activity);
        // The negative button must close the chooser; the dismissal only shows after a looper
        // pass.
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void folderListOffersSubfoldersByNameAndAWayUp() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        // Folders are made out of name order, with a plain file beside them, so the list below
        // proves it shows only folders, sorted by name, after the "..." entry for going up.
        new File(root, "b/inner").mkdirs();
        new File(root, "a").mkdirs();
        new File(root, "note.txt").createNewFile();
        MaterialDialog dialog = chooser(openFirstRow());
        assertEquals(Arrays.asList("...", "a", "b"), names(dialog));
        choose(dialog, "b");
        assertEquals(Arrays.asList("...", "inner"), names(dialog));
        // "..." inside b goes back to the root, restoring both the title and the root's entries.
        choose(dialog, "...");
        assertEquals(root.getAbsolutePath(), dialog.getTitleView().getText().toString());
        assertEquals(Arrays.asList("...", "a", "b"), names(dialog));
    }
}
