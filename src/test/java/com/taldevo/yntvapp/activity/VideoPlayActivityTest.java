/*
 * Drives VideoPlayActivity under Robolectric with a faked MediaPlayer and checks playback,
 * seeking, pausing, volume and the release and reopening of the player on pause and resume. The
 * test plays what the device would do: surfaceAppears fires the surface callbacks and sizeKnown
 * reports a video size, after which the activity starts playing. key and swipe send input and then
 * run the main looper so its effects are visible at once, and text and assertButton read the time
 * labels and play button.
 */
package com.taldevo.yntvapp.activity;

import static com.taldevo.yntvapp.activity.DetailTestData.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taldevo.yntvapp.R;
import com.taldevo.yntvapp.TestSupport;
import com.taldevo.yntvapp.bean.MicroviewBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The video player as AtlasDetailActivity opens it for a video item. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {
    /**
     * Set by each test after setup so the helpers can find views.
     */
    private VideoPlayActivity activity;

    @Test
    public void playsSeeksPausesResumesAndSetsTheVolume() throws Exception {
        // The first video of the server's list supplies the URL, title and title picture extras.
        MicroviewBean.DataBean video = list("video", MicroviewBean.class).getData().get(0);
        // 60000 ms of duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getUrl()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // The listener is set before setup, so players holds every player the activity makes, in
        // order.
        ShadowMediaPlayer.setCreateListener((p, shadow) -> players.add(p));
        ActivityController<VideoPlayActivity> controller = Robolectric.buildActivity(VideoPlayActivity.class,
                new Intent().putExtra("videoUrl", video.getUrl()).putExtra("videoTitle", video.getTitle())
                        .putExtra("videoTitlePic", video.getTitlePic())).setup();
        activity = controller.get();

        // what the device does: the surface appears, the player learns the video size, then prepares
        surfaceAppears();
        MediaPlayer player = players.get(0);
        assertEquals(DataSource.toDataSource(video.getUrl()), shadowOf(player).getDataSource());
        // Only once the video size is reported does playback start and the duration show.
        sizeKnown(player);
        assertTrue(player.isPlaying());
        // 60000 ms shows as 00:01:00.
        assertEquals("00:01:00", text(R.id.max));
        assertButton(R.mipmap.pause);

        TestSupport.idleFor(6000);
        assertTrue(TestSupport.idleUntil(() -> text(R.id.min).equals("00:00:06"), 3000));
        // 6000 of 60000 ms is 10 percent of the progress bar.
        assertEquals(10, ((ProgressBar) activity.findViewById(R.id.progressbar)).getProgress());

        int position = player.getCurrentPosition();
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        // Right seeks 2000 ms forward; two lefts then bring it back 4000 ms, to 2000 ms before the
        // start point.
        assertEquals(position + 2000, player.getCurrentPosition());
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(position - 2000, player.getCurrentPosition());
        // A leftward swipe from x 800 to 700 takes the position from there down to 0, and a
        // rightward one then to 10000.
        swipe(800, 700);
        assertEquals(0, player.getCurrentPosition());
        swipe(700, 800);
        assertEquals(10000, player.getCurrentPosition());

        // The centre key and the play button both toggle playing, and the button's picture
        // follows.
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(player.isPlaying());
        assertButton(R.mipmap.play);
        activity.findViewById(R.id.play).performClick();
        assertTrue(player.isPlaying());
        assertButton(R.mipmap.pause);
        // The looper runs between the two clicks on the play button.
        idle();
        activity.findViewById(R.id.play).performClick();
        assertFalse(player.isPlaying());
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(player.isPlaying());

        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Volume starts at 7; up gives 8 and two downs give 6.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        key(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(8, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // leaving the screen releases the player; a progress update already queued then changes nothing
        int paused = player.getCurrentPosition();
        Thread.sleep(2100);
        controller.pause();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        // The time label is read after pause released the player and compared once the looper has
        // run.
        String shown = text(R.id.min);
        idle();
        assertEquals(shown, text(R.id.min));

        // a dialog covered the screen and the surface stayed: coming back plays on from there
        controller.resume();
        // Resuming makes a second player on the same URL; once its size is known it plays from
        // where the first one stopped.
        assertEquals(2, players.size());
        MediaPlayer again = players.get(1);
        assertEquals(DataSource.toDataSource(video.getUrl()), shadowOf(again).getDataSource());
        sizeKnown(again);
        assertTrue(again.isPlaying());
        assertEquals(paused, again.getCurrentPosition());
        controller.pause().stop().destroy();
    }

    @Test
    public void aLiveStreamWithoutDurationPlaysAndASwipeBeforeThePictureDoesNothing() {
        String url = "http://www.server.example/ScienceApp/upload/video/live.mp4";
        // Zero duration: the stream has no length to show.
        ShadowMediaPlayer.MediaInfo live = new ShadowMediaPlayer.MediaInfo(0, 0);
        // An event scheduled an hour in keeps the fake player playing rather than finishing at
        // once.
        live.scheduleEventAtOffset(3_600_000, (mp, shadow) -> { }); // it plays on, with no duration
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), live);
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((p, shadow) -> players.add(p));
        ActivityController<VideoPlayActivity> controller = Robolectric.buildActivity(VideoPlayActivity.class,
                new Intent().putExtra("videoUrl", url)).setup();
        activity = controller.get();
        // Swiping before any surface or player exists must not throw.
        swipe(800, 700);

        surfaceAppears();
        MediaPlayer player = players.get(0);
        sizeKnown(player);
        assertTrue(player.isPlaying());
        TestSupport.idleFor(2000);
        assertTrue(TestSupport.idleUntil(() -> text(R.id.min).equals("00:00:02"), 3000));
        // With no duration the elapsed time still counts, 00:00:02, but the progress bar stays at
        // 0.
        assertEquals(0, ((ProgressBar) activity.findViewById(R.id.progressbar)).getProgress());
        controller.pause().stop().destroy();
    }

    private void surfaceAppears() {
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) activity.findViewById(R.id.surface))
                .getFakeSurfaceHolder();
        // The callbacks are iterated over a copy, so one that adds or removes callbacks inside
        // surfaceCreated does not disturb the loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
    }

    private static void sizeKnown(MediaPlayer player) {
        // Calls the listener the activity registered on the player directly, as the device would,
        // with a 1280 by 720 size.
        MediaPlayer.OnVideoSizeChangedListener size = ReflectionHelpers.getField(player, "mOnVideoSizeChangedListener");
        size.onVideoSizeChanged(player, 1280, 720);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void assertButton(int art) {
        View play = activity.findViewById(R.id.play);
        Drawable picture = play.getBackground();
        assertEquals(art, shadowOf(picture).getCreatedFromResId());
        // drawn in the picture's own shape, so its word reads
        ViewGroup.LayoutParams size = play.getLayoutParams();
        // Cross-multiplied to check the aspect ratio without integer division: a 120 by 60 button
        // with a 200 by 100 picture gives 120 × 100 = 60 × 200.
        assertEquals(size.width * picture.getIntrinsicHeight(), size.height * picture.getIntrinsicWidth());
    }

    private void key(int keyCode) {
        TestSupport.key(activity, keyCode);
        idle();
    }

    private void swipe(float fromX, float toX) {
        TestSupport.swipe(activity, fromX, toX);
        idle();
    }
}
