/*
 * Opens AtlasDetailActivity with five items of each content kind, checks that the header follows
 * the focused cell, and checks which screen a click on the second cell starts. Kinds 1, 3 and 5
 * open FlashActivity with type and id, kind 4 opens VideoPlayActivity with URL and title, and kind
 * 6 opens AtlasViewPagerActivity with the clicked item. A final offline pass checks that a video
 * click only shows a toast. Started intents are popped one at a time, so each check reads the
 * intent of the click just made.
 */
package com.taldevo.yntvapp.activity;

import static com.taldevo.yntvapp.activity.DetailTestData.list;
import static com.taldevo.yntvapp.activity.DetailTestData.picture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taldevo.yntvapp.R;
import com.taldevo.yntvapp.TestSupport;
import com.taldevo.yntvapp.bean.AtlasBean;
import com.taldevo.yntvapp.bean.MicroviewBean;
import com.taldevo.yntvapp.bean.MuseumBean;
import com.taldevo.yntvapp.bean.RecommentBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/** The detail screen as CategoryDetailActivity opens it, for every kind. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class AtlasDetailActivityTest {

    @Test
    public void headerFollowsFocusAndAClickOpensTheItemsScreen() throws Exception {
        // The network must be up here, because the offline video path is different and is checked
        // last.
        TestSupport.networkUp();
        // check returns the second item, the one that was clicked, so its id is what the started
        // screen must carry.
        RecommentBean.DataBean read = check(1, list("read", RecommentBean.class).getData(),
                i -> new String[] {i.getTitlePic(), i.getTitle(), i.getSynopsis()});
        assertStarted(FlashActivity.class, 1, read.getId());
        MuseumBean.DataBean museum = check(3, list("museum", MuseumBean.class).getData(),
                i -> new String[] {i.getTitlePic(), i.getTitle(), i.getSynopsis()});
        assertStarted(FlashActivity.class, 3, museum.getId());
        RecommentBean.DataBean press = check(5, list("press", RecommentBean.class).getData(),
                i -> new String[] {i.getTitlePic(), i.getTitle(), i.getSynopsis()});
        assertStarted(FlashActivity.class, 5, press.getId());

        List<MicroviewBean.DataBean> videos = list("video", MicroviewBean.class).getData();
        // A video header has no synopsis, so the third expected string is empty.
        MicroviewBean.DataBean video = check(4, videos, i -> new String[] {i.getTitlePic(), i.getTitle(), ""});
        Intent started = next();
        assertEquals(VideoPlayActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(video.getUrl(), started.getStringExtra("videoUrl"));
        assertEquals(video.getTitle(), started.getStringExtra("videoTitle"));

        AtlasBean.DataBean atlas = check(6, list("atlas", AtlasBean.class).getData(),
                i -> new String[] {i.getTitlePic(), i.getTitle(), i.getPicsText()});
        started = next();
        assertEquals(AtlasViewPagerActivity.class.getName(), started.getComponent().getClassName());
        // The picture screen receives type 1 and a list holding only the clicked item, compared by
        // its pictures.
        assertEquals(1, started.getIntExtra("type", 0));
        List<AtlasBean.DataBean> pictures = started.getParcelableArrayListExtra("vpList");
        assertEquals(1, pictures.size());
        assertEquals(atlas.getPics(), pictures.get(0).getPics());

        // Offline, a video click only toasts.
        TestSupport.networkDown();
        check(4, list("video", MicroviewBean.class).getData(), i -> new String[] {i.getTitlePic(), i.getTitle(), ""});
        // null shows the click started no activity, since the earlier next calls have already
        // drained the queue.
        assertNull(next());
        assertEquals("网络断开，请检查网络链接状况", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens the screen with the first five items of a list, as a click on the first cell of the
     * category grid does, checks the header (picture, title, synopsis) for the first item, then
     * focuses and clicks the second cell and returns the second item.
     */
    private <T extends Parcelable> T check(int type, List<T> items, Function<T, String[]> header) {
        // subList(0, 5) needs at least five items in each list or it throws
        // IndexOutOfBoundsException. The copy is an ArrayList because putParcelableArrayListExtra
        // takes only that type.
        ArrayList<T> list = new ArrayList<>(items.subList(0, 5));
        T first = list.get(0);
        T second = list.get(1);
        AtlasDetailActivity activity = Robolectric.buildActivity(AtlasDetailActivity.class,
                new Intent().putExtra("type", type).putParcelableArrayListExtra("list", list)).setup().get();
        // Advances the looper 100 ms so the activity's delayed work runs before the header is
        // read.
        TestSupport.idleFor(100);
        assertHeader(activity, header.apply(first));

        RecyclerView grid = activity.findViewById(R.id.bottom_rv);
        // All five cells are laid out as children at the configured 1920 × 1080 size.
        assertEquals(5, grid.getChildCount());
        View cell = grid.getChildAt(1).findViewById(R.id.category_item_rl);
        // Focus alone must move the header and show the selection mark; checking the header before
        // the click proves this.
        cell.requestFocus();
        assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.category_select).getVisibility());
        assertHeader(activity, header.apply(second));
        // performClick runs the cell's listener synchronously, and the caller reads the resulting
        // intent with next().
        cell.performClick();
        return second;
    }

    private static void assertHeader(AtlasDetailActivity activity, String[] header) {
        assertEquals(header[0], picture(activity.findViewById(R.id.titlePic)));
        assertEquals(header[1], ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals(header[2], ((TextView) activity.findViewById(R.id.synopsis)).getText().toString());
    }

    private static Intent next() {
        // Each call removes and returns the oldest intent that Robolectric recorded, or null if
        // none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void assertStarted(Class<?> screen, int type, int id) {
        Intent started = next();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // getIntExtra falls back to 0, so a missing extra fails the check unless 0 is the expected
        // value.
        assertEquals(type, started.getIntExtra("type", 0));
        assertEquals(id, started.getIntExtra("id", 0));
    }
}
