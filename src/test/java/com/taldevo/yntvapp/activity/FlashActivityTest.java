/*
 * Drives FlashActivity under Robolectric for one item at a time and checks its pages, background
 * music and paging. open starts the server, registers a MediaPlayer create listener that fills
 * players, and builds the activity, and page is then the layout the pages are drawn into. Each
 * page is recognised by the URL Glide loaded into child 0, its background, and waitForPage polls
 * until that URL matches. Music playback is faked with ShadowMediaPlayer media info registered
 * before the activity opens.
 */
package com.taldevo.yntvapp.activity;

import static com.taldevo.yntvapp.activity.DetailTestData.picture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.taldevo.yntvapp.R;
import com.taldevo.yntvapp.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/** The page reader opened by AtlasDetailActivity for an item (type and id). */
@RunWith(RobolectricTestRunner.class)
public class FlashActivityTest {
    /**
     * Prefix of every page asset; waitForPage and assertNode prepend it to the bare file names.
     */
    private static final String FLASH = "http://www.server.example/ScienceApp/upload/flash/";
    /**
     * Filled in creation order by the listener set in open, so index 0 is the first player and
     * index 1 the one made after the track ends.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    private FlashActivity activity;
    private RelativeLayout page;

    @Test
    public void playsTheMusicShowsEachPageAndPagesWithKeysAndSwipes() {
        String music = "http://www.server.example/ScienceApp/upload/music/read101.mp3";
        // 60000 ms of duration and no preparation delay, so the player can start at once and ends
        // after a minute of clock.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(music), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ActivityController<FlashActivity> controller = open(1, 101);
        // The first page only shows once the music is playing here, but both are polled for up to
        // 5 s.
        assertTrue(TestSupport.idleUntil(() -> players.size() == 1 && players.get(0).isPlaying(), 5000));
        waitForPage("read101_bg1.jpg");

        // background, two pictures, one text, at their places (x doubled, text width doubled)
        assertEquals(4, page.getChildCount());
        assertNode(1, FLASH + "read101_p1_a.png", 80, 121, 360, 240);
        assertNode(2, FLASH + "read101_p1_b.jpg", 920, 400, 200, 150);
        // The second picture keeps the rotation and transparency its page data gives it.
        assertEquals(-5.5f, page.getChildAt(2).getRotation(), 1e-4);
        assertEquals(0.8f, page.getChildAt(2).getAlpha(), 1e-4);
        WebView text = (WebView) page.getChildAt(3);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) text.getLayoutParams();
        assertEquals(80, params.leftMargin);
        assertEquals(420, params.topMargin);
        assertEquals(800, params.width);
        String html = shadowOf(text).getLastLoadDataWithBaseURL().data;
        // The HTML holds the page counter for page 1 of 3 and both font sizes used on that page.
        assertTrue(html, html.contains("第1页（共3页）") && html.contains("size=\"4\"") && html.contains("size=\"3\""));

        // Left on the first page goes nowhere, so the following right lands on page 2 rather than
        // back on page 1.
        TestSupport.key(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        TestSupport.key(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        waitForPage("read101_bg2.jpg");
        // the .swf picture of page 2 is left out
        assertEquals(4, page.getChildCount());
        // A swipe from x 600 to x 400 moves leftwards and goes to the next page.
        TestSupport.swipe(activity, 600, 400);
        waitForPage("read101_bg3.jpg");
        // On the last page neither the right key nor a forward swipe moves on, so only the
        // backward swipe from 400 to 600 changes the page, back to page 2.
        TestSupport.key(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        TestSupport.swipe(activity, 600, 400);
        TestSupport.swipe(activity, 400, 600);
        waitForPage("read101_bg2.jpg");
        TestSupport.key(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        waitForPage("read101_bg1.jpg");
        // On the first page the left key and a backward swipe are both ignored; the right key
        // alone then reaches page 2.
        TestSupport.key(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        TestSupport.swipe(activity, 400, 600);
        TestSupport.key(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        waitForPage("read101_bg2.jpg");

        // the track ends: it starts again in a new player, and the finished one is released
        TestSupport.idleFor(60000);
        assertTrue(TestSupport.idleUntil(() -> players.size() == 2 && players.get(1).isPlaying(), 5000));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        controller.pause().stop().destroy();
    }

    @Test
    public void leavingWhileTheMusicPreparesReleasesIt() {
        String music = "http://www.server.example/ScienceApp/upload/music/museum301.mp3";
        // The 1000 ms preparation delay keeps the player preparing while the activity is torn down
        // at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(music), new ShadowMediaPlayer.MediaInfo(60000, 1000));
        ActivityController<FlashActivity> controller = open(3, 301);
        assertTrue(TestSupport.idleUntil(() -> players.size() == 1, 5000));
        controller.pause().stop().destroy();
        // Runs past the preparation delay, so a late prepare callback would have fired by now; the
        // player must still be released.
        TestSupport.idleFor(2000);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
    }

    @Test
    public void anItemWithoutPagesShowsNothing() {
        open(1, 199);
        // The condition never holds, so this just runs the looper for the full 1000 ms before
        // checking that nothing appeared.
        TestSupport.idleUntil(() -> false, 1000);
        assertEquals(0, page.getChildCount());
        assertEquals(0, players.size());
    }

    @Test
    public void anEmptyMusicUrlPlaysNothing() {
        // Item 206 of type 5 has an empty music URL, so no player is made even once its first page
        // shows.
        open(5, 206);
        waitForPage("press206_bg1.jpg");
        assertEquals(0, players.size());
    }

    private ActivityController<FlashActivity> open(int type, int id) {
        TestSupport.startStandInServer();
        // The listener is registered before setup, so the player the activity makes while starting
        // is caught.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ActivityController<FlashActivity> controller = Robolectric.buildActivity(FlashActivity.class,
                new Intent().putExtra("type", type).putExtra("id", id)).setup();
        activity = controller.get();
        page = activity.findViewById(R.id.activity_flash_rl);
        return controller;
    }

    private void waitForPage(String background) {
        // The expected file name is the failure message, so a timeout shows which page never
        // appeared.
        assertTrue(background, TestSupport.idleUntil(() -> page.getChildCount() > 0
                && (FLASH + background).equals(picture(page.getChildAt(0))), 5000));
    }

    private void assertNode(int index, String url, int left, int top, int width, int height) {
        View node = page.getChildAt(index);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) node.getLayoutParams();
        // Checks the loaded URL and the placed margins and size, all in pixels.
        assertEquals(url, picture(node));
        assertEquals(left, params.leftMargin);
        assertEquals(top, params.topMargin);
        assertEquals(width, params.width);
        assertEquals(height, params.height);
    }
}
