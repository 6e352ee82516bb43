package me.welrenex.lp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.net.URI;

@RunWith(RobolectricTestRunner.class)
public class MainActivity2Test {

    @BeforeClass
    public static void startServer() throws Exception {
        Server.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        Server.stop();
    }

    private MainActivity2 launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("me.welrenex.lp");
        return Robolectric.buildActivity(MainActivity2.class, launcher).setup().get();
    }

    @Test
    public void feedShowsTheServersArticles() throws Exception {
        assertEquals("127.0.0.1", ((InetSocketAddress) ProxySelector.getDefault()
                .select(URI.create("http://203.0.113.10/")).get(0).address()).getHostString());
        MainActivity2 activity = launch();
        Server.await(() -> activity.recyclerView.getAdapter().getItemCount() > 1);
        TextView nickname = activity.recyclerView.getChildAt(0).findViewById(R.id.fragment_top_item_nickname);
        assertEquals("爱丽丝", nickname.getText().toString());
    }
}
