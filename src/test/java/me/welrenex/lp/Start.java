/*
 * Runs the main looper in real time while the feed loads. It then scrolls through every adapter
 * item except the last, printing one line per row, and renders the whole window to a PNG. Start
 * does not extend WithServer, so it starts the stub server itself, and the finally block stops the
 * server even when a step throws.
 */
package me.welrenex.lp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command's launcher (README: `mvn -B test -Dtest=Start`), not a test: Robolectric plays
 * Android. It starts stubs/server, then the manifest's application and MainActivity2 from its
 * launcher intent, lets the feed load, prints its rows, writes target/screenshot.png and stops the server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /**
     * Advances Robolectric's clock 100 ms at a time and sleeps 50 ms of real time between steps,
     * so replies from network threads can arrive. run(1000) takes 10 steps.
     */
    private static void run(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    @Test
    public void start() throws Exception {
        WithServer.start();
        try {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("me.welrenex.lp");
            MainActivity2 activity = Robolectric.buildActivity(MainActivity2.class, launcher).setup().get();
            RecyclerView list = activity.recyclerView;
            // Waits for at least two adapter items, for at most 100 rounds of 100 ms of simulated
            // time. It carries on even if the items never arrive.
            for (int i = 0; i < 100 && list.getAdapter().getItemCount() < 2; i++) {
                run(100);
            }
            // Stops before the last adapter item. Each row is scrolled into view first because
            // findViewHolderForAdapterPosition returns null for a row that is not laid out, which
            // would fail here with NullPointerException.
            for (int i = 0; i < list.getAdapter().getItemCount() - 1; i++) {
                list.scrollToPosition(i);
                run(100);
                View row = list.findViewHolderForAdapterPosition(i).itemView;
                System.out.println(MainActivity2Test.text(row, R.id.fragment_top_item_nickname) + " | "
                        + MainActivity2Test.text(row, R.id.fragment_top_item_content) + " | praise "
                        + MainActivity2Test.text(row, R.id.fragment_top_item_praise) + " | comments "
                        + MainActivity2Test.text(row, R.id.fragment_top_item_comment_sum));
            }
            list.scrollToPosition(0);
            // A longer run lets pending main-looper work finish before the window is drawn.
            run(1000);
            View window = activity.getWindow().getDecorView();
            // Under NATIVE graphics mode, drawing into this bitmap produces real pixels. The decor
            // view covers the whole window, including the toolbar.
            Bitmap screenshot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(screenshot));
            // The path is relative to the working directory, and the target directory must already
            // exist.
            try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
                screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } finally {
            WithServer.stop();
        }
    }
}
