/*
 * Builds AtlasViewPagerActivity under Robolectric from an intent holding a "type" and a
 * one-element "vpList", then checks the counter, caption and picture views after D-pad keys and
 * swipes. The single test first takes a two-picture atlas item past both ends, where a toast is
 * expected and the page stays. It then uses a parsed item that has more captions than pictures,
 * and finally the first local item that has pictures. Each call to open replaces the activity
 * field, so assertPage always reads the screen built most recently.
 */
package com.taldevo.yntvapp.activity;

import static com.taldevo.yntvapp.activity.DetailTestData.list;
import static com.taldevo.yntvapp.activity.DetailTestData.picture;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.widget.TextView;

import com.taldevo.yntvapp.R;
import com.taldevo.yntvapp.TestSupport;
import com.taldevo.yntvapp.bean.AtlasBean;
import com.taldevo.yntvapp.bean.LocationBean;
import com.taldevo.yntvapp.util.JsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The picture viewer as AtlasDetailActivity (type 1) and the local tab (type 2) open it. */
@RunWith(RobolectricTestRunner.class)
public class AtlasViewPagerActivityTest {
    private AtlasViewPagerActivity activity;

    @Test
    public void showsCaptionsAndCounterAndPagesWithKeysAndSwipes() throws Exception {
        // 丹顶鹤 (606) has two pictures and one caption
        AtlasBean.DataBean crane = null;
        // There is no break, so the last item titled 丹顶鹤 wins; if none matches, crane stays null
        // and the split on the next line throws.
        for (AtlasBean.DataBean item : list("atlas", AtlasBean.class).getData()) {
            if (item.getTitle().equals("丹顶鹤")) {
                crane = item;
            }
        }
        String[] pics = crane.getPics().split(",");
        open(1, crane);
        assertPage("1/2", "丹顶鹤 第1张", pics[0]);
        // On page one LEFT must leave the page as it is and only toast.
        TestSupport.key(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals("已经是第一张图！", ShadowToast.getTextOfLatestToast());
        // A swipe from 400 to 600 is the backward gesture, as the later return from page 2 to page
        // 1 shows, so here it changes nothing.
        TestSupport.swipe(activity, 400, 600);
        assertPage("1/2", "丹顶鹤 第1张", pics[0]);
        TestSupport.key(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertPage("2/2", "无简介", pics[1]);
        // Clearing the toasts makes the count below cover only the swipe and the RIGHT key at the
        // last page: 2 toasts.
        ShadowToast.reset();
        TestSupport.swipe(activity, 600, 400);
        assertEquals("已经是最后一张图！", ShadowToast.getTextOfLatestToast());
        TestSupport.key(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(2, ShadowToast.shownToastCount());
        assertPage("2/2", "无简介", pics[1]);
        TestSupport.swipe(activity, 400, 600);
        assertPage("1/2", "丹顶鹤 第1张", pics[0]);
        TestSupport.swipe(activity, 600, 400);
        assertPage("2/2", "无简介", pics[1]);

        // surplus captions are joined to the last picture's caption
        open(1, JsonUtil.parseData("{\"data\":[{\"pics\":\"http://p/a.jpg,http://p/b.jpg\",\"picsText\":\"甲,乙,丙\"}]}",
                AtlasBean.class).getData().get(0));
        // Three captions for two pictures: page one takes 甲, and page two takes 乙 and 丙 joined
        // with no separator.
        assertPage("1/2", "甲", "http://p/a.jpg");
        TestSupport.key(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertPage("2/2", "乙丙", "http://p/b.jpg");

        // local pictures (type 2) carry no captions
        for (LocationBean.DataBean item : list("local", LocationBean.class).getData()) {
            // The chosen item needs at least two pictures, or the index [1] below throws.
            if (!item.getPics().isEmpty()) {
                open(2, item);
                int count = item.getPics().split(",").length;
                assertPage("1/" + count, "无简介", item.getPics().split(",")[0]);
                TestSupport.key(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
                assertPage("2/" + count, "无简介", item.getPics().split(",")[1]);
                // Returning after the first match means the AssertionError below fires only when
                // no local item had pictures.
                return;
            }
        }
        throw new AssertionError("no local item with pictures");
    }

    private void open(int type, Parcelable item) {
        ArrayList<Parcelable> list = new ArrayList<>();
        list.add(item);
        activity = Robolectric.buildActivity(AtlasViewPagerActivity.class,
                new Intent().putExtra("type", type).putParcelableArrayListExtra("vpList", list)).setup().get();
    }

    /**
     * The picture is compared as the string DetailTestData.picture reads back from the image view.
     */
    private void assertPage(String counter, String caption, String pic) {
        assertEquals(counter, ((TextView) activity.findViewById(R.id.atlas_layout_tv_number)).getText().toString());
        assertEquals(caption, ((TextView) activity.findViewById(R.id.atlas_layout_tv)).getText().toString());
        assertEquals(pic, picture(activity.findViewById(R.id.atlas_layout_iv)));
    }
}
