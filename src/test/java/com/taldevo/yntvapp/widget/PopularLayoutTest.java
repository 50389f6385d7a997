package com.taldevo.yntvapp.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taldevo.yntvapp.R;
import com.taldevo.yntvapp.TestSupport;
import com.taldevo.yntvapp.bean.CategoryMenuBean;
import com.taldevo.yntvapp.util.JsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class PopularLayoutTest {

    /**
     * Returns null when the position has no bound holder, for example a row not yet laid out, so
     * callers wait for layout first.
     */
    private static String text(RecyclerView rv, int position, int id) {
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        return holder == null ? null : ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    /** A caller creates it with the atlas menu it fetched; it shows the menu and loads the atlas grid itself. */
    @Test
    public void createdWithAtlasMenuShowsMenuAndLoadsAtlasGrid() throws Exception {
        TestSupport.startStandInServer();
        // The menu is fetched the way a caller would fetch it, then parsed with JsonUtil into
        // CategoryMenuBean.DataBean entries before the layout is built.
        String json = new OkHttpClient().newCall(new Request.Builder()
                .url("http://192.168.1.80:8081/atlas/category").build()).execute().body().string();
        ArrayList<CategoryMenuBean.DataBean> menu = JsonUtil.parseData(json, CategoryMenuBean.class).getData();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PopularLayout layout = new PopularLayout(activity, menu, 6);
        activity.setContentView(layout);
        layout.initView();

        RecyclerView left = layout.findViewById(R.id.popular_left_rv);
        RecyclerView right = layout.findViewById(R.id.popular_right_rv);
        // The grid fills asynchronously, so the test idles for up to 10 s until the right list has
        // an adapter and both lists show rows.
        assertTrue(TestSupport.idleUntil(() -> right.getAdapter() != null && right.getChildCount() > 0
                && left.getChildCount() > 0, 10000));
        assertEquals(3, left.getAdapter().getItemCount());
        assertEquals("花卉图集", text(left, 0, R.id.popular_left_button));
        assertEquals(3, right.getAdapter().getItemCount());
        assertEquals("玉龙雪山", text(right, 0, R.id.category_title));
        assertEquals("梯田日出", text(right, 2, R.id.category_title));
    }

    /** The LAN server answers with an error page: the grid stays empty and nothing crashes. */
    @Test
    public void anErrorPageLeavesTheGridEmpty() throws Exception {
        TestSupport.startStandInServer();
        // Port 0 on loopback gives a free port; the handler answers every path with a 502 HTML
        // page and counts the latch down only after it has replied.
        HttpServer lan = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        CountDownLatch answered = new CountDownLatch(1);
        lan.createContext("/", exchange -> {
            byte[] page = "<html><body>502 Bad Gateway</body></html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(502, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
            answered.countDown();
        });
        lan.start();
        System.setProperty("http.proxyPort", String.valueOf(lan.getAddress().getPort()));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty menu is enough here, since only the grid's load is under test.
        PopularLayout layout = new PopularLayout(activity, new ArrayList<>(), 6);
        activity.setContentView(layout);
        try {
            // The test expects the list that crashesDuring returns for this block to be empty.
            List<Throwable> crashes = TestSupport.crashesDuring(() -> {
                layout.initView();
                assertTrue(answered.await(10, TimeUnit.SECONDS));
                // A condition that is never true just idles the looper for the full 500 ms, so
                // handling posted after the reply has time to run.
                TestSupport.idleUntil(() -> false, 500);
            });
            assertEquals(new ArrayList<>(), crashes);
            // No adapter on the grid shows that the error page was not turned into items.
            assertNull(((RecyclerView) layout.findViewById(R.id.popular_right_rv)).getAdapter());
        } finally {
            lan.stop(0);
            TestSupport.startStandInServer();
        }
    }
}
