/*
 * Tests the home screen, LauncherActivity, against the server's home data for the device's MAC:
 * network icon, weather panel, notices, banner carousel, logo and background, category buttons,
 * storage permission and crash reporting. setUp starts the server, grants storage, reports the
 * network up and opens the activity from the launcher intent; tearDown runs the activity through
 * to destroy. Most tests first wait in networkReported until the local area name shows on bt7,
 * which is when the home data has arrived. Clicks go through click so butterknife's debounce has
 * been reset, and started intents are read one at a time with nextStarted.
 */
package com.taldevo.yntvapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.taldevo.yntvapp.R;
import com.taldevo.yntvapp.TestSupport;
import com.taldevo.yntvapp.util.NetUtil;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class LauncherActivityTest {
    // Home data the stand-in server keeps for this device's MAC (stubs/data/home.json).
    private static final String MAC = "A2:FE:A4:86:BE:2E";
    private static final String LOCAL_NAME = "本地频道";
    /**
     * Prefix of the logo and background picture URLs the home data names.
     */
    private static final String HOME = "http://www.server.example/ScienceApp/upload/home/";
    private static final String[] NOTICES = {"今天下午三点在村委会举办农技培训", "明日有小雨，请注意防范",
            "新一期科普读物已上线，欢迎阅读"};
    /**
     * Each banner's category type and id, in carousel order, so index i is the adapter position i.
     */
    private static final String[][] BANNERS = {{"info", "2"}, {"museum", "2"}, {"video", "2"},
            {"atlas", "4"}, {"local", "72"}};

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<LauncherActivity> controller;
    private LauncherActivity activity;

    @Before
    public void setUp() throws Exception {
        // butterknife's click debounce is static; a test that ended before its reset ran leaves it off.
        java.lang.reflect.Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        TestSupport.startStandInServer();
        // Granted up front so the launch does not stop at a permission request;
        // aDeniedStoragePermissionIsNotAskedForAgain denies it again itself.
        TestSupport.grantStorage();
        TestSupport.networkUp();
        // The launcher activity is resolved from the manifest, so the test opens whatever activity
        // the launcher intent reaches, with the intent the system would send.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        String launcherName = info.activityInfo.name;
        intent.setClassName(info.activityInfo.packageName, launcherName);
        controller = Robolectric.buildActivity(LauncherActivity.class, intent).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        // Each test's activity is taken down so its timers and receivers do not run on into the
        // next test.
        controller.pause().stop().destroy();
    }

    /** A device reports the network on registration; here the connectivity change is sent again. */
    private void networkReported() {
        // The name on bt7 comes from the local/pid answer, so its appearance shows that request
        // has been answered, waiting up to 10 s.
        TestSupport.networkUp();
        assertTrue(TestSupport.idleUntil(() -> LOCAL_NAME.contentEquals(activity.bt7.getText()), 10000));
    }

    private static int resId(android.graphics.drawable.Drawable drawable) {
        // The mipmap resource the drawable was made from, used to tell the two network icons
        // apart.
        return shadowOf(drawable).getCreatedFromResId();
    }

    private void click(View view) {
        // A butterknife click turns its debounce off and posts the switch back on to the main
        // looper, so the looper is run first or the click would be dropped.
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
    }

    private Intent nextStarted() {
        // Takes the next started intent off the shadow's queue, or null if none was started, so
        // each call sees a new one.
        return shadowOf(activity).getNextStartedActivity();
    }

    private void assertCategoryIntent(Intent intent) {
        assertEquals(CategoryDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(7, intent.getIntExtra("id", -1));
        // Every category launch carries id 7 and the local name as eState, whichever button or
        // banner started it.
        assertEquals(LOCAL_NAME, intent.getStringExtra("eState"));
    }

    private int centredBanner() {
        // Gives the carousel 20 ms of clock to settle after a scroll or key before its children
        // are read.
        TestSupport.idleFor(20);
        for (int i = 0; i < activity.recyclerBanner.getChildCount(); i++) {
            View child = activity.recyclerBanner.getChildAt(i);
            // Only the centred banner is at full scale; its adapter position is returned, or -1 if
            // no child is at full scale.
            if (child.getScaleX() == 1f) {
                return activity.recyclerBanner.getChildAdapterPosition(child);
            }
        }
        return -1;
    }

    /**
     * Like centredBanner, but gives the view itself, the last child at full scale, or null.
     */
    private View centredView() {
        View centred = null;
        for (int i = 0; i < activity.recyclerBanner.getChildCount(); i++) {
            View child = activity.recyclerBanner.getChildAt(i);
            if (child.getScaleX() == 1f) {
                centred = child;
            }
        }
        return centred;
    }

    // The network icon follows connectivity; a drop keeps the carousel at one page per 5 s.
    @Test
    public void networkIconFollowsConnectivity() {
        networkReported();
        assertEquals(R.mipmap.net_icon_1, resId(activity.netState.getBackground()));
        assertTrue(TestSupport.idleUntil(() -> activity.recyclerBanner.getAdapter() != null, 10000));
        TestSupport.networkDown();
        assertEquals(R.mipmap.net_icon_0, resId(activity.netState.getBackground()));
        // After a drop the carousel still moves one page in 5 s; with five banners, position 4
        // wraps to 0.
        int before = centredBanner();
        TestSupport.idleFor(5000);
        assertEquals((before + 1) % BANNERS.length, centredBanner());

        // With the network down a button only toasts network_disconnection and starts nothing.
        click(activity.bt1);
        assertEquals(activity.getString(R.string.network_disconnection), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }

    // The weather panel shows the weather service's values.
    @Test
    public void weatherPanelFilled() {
        TestSupport.networkUp();
        // Waits up to 10 s for the weather answer to fill the temperature.
        assertTrue(TestSupport.idleUntil(() -> activity.tem.getText().length() > 0, 10000));
        assertEquals("18℃", activity.tem.getText().toString());
        assertEquals("昆明", activity.city.getText().toString());
        assertEquals("天气：多云", activity.wea.getText().toString());
        assertEquals("湿度：56%", activity.humidity.getText().toString());
        assertEquals("风力：3级", activity.winSpeed.getText().toString());
        assertEquals("风向：西南风", activity.win.getText().toString());
    }

    // The notices scroll in turn and start again; a click toasts the current one; focus frames it.
    @Test
    public void noticesScrollInTurn() {
        networkReported();
        // NOTICES[0] comes again at the end to show the list starts over after the last notice.
        for (String notice : new String[]{NOTICES[0], NOTICES[1], NOTICES[2], NOTICES[0]}) {
            // Waits up to 120 steps of 500 ms, 60 s, for each notice to come round.
            for (int i = 0; i < 120 && !notice.contentEquals(activity.marqueeTextView.getText()); i++) {
                TestSupport.idleFor(500);
            }
            assertEquals(notice, activity.marqueeTextView.getText().toString());
            assertTrue(activity.marqueeTextView.getStatus());
        }
        // The loop ended on NOTICES[0], so that is the one the click shows.
        click(activity.textLl);
        assertEquals(NOTICES[0], ShadowToast.getTextOfLatestToast());

        // The selection frame follows focus: shown while the notice row has it, hidden once bt1
        // takes it.
        assertTrue(activity.textLl.requestFocus());
        assertEquals(View.VISIBLE, activity.selectText.getVisibility());
        activity.bt1.requestFocus();
        assertEquals(View.INVISIBLE, activity.selectText.getVisibility());
    }

    // The carousel advances every 5 s, D-pad moves it while focused, centre and click open
    // the banner's category, a negative position wrapping round the list.
    @Test
    public void bannerCarousel() {
        networkReported();
        assertTrue(TestSupport.idleUntil(() -> activity.recyclerBanner.getAdapter() != null
                && activity.recyclerBanner.getChildCount() > 0, 10000));
        // One adapter item per banner, and the carousel starts centred on position 0.
        assertEquals(BANNERS.length, activity.recyclerBanner.getAdapter().getItemCount());
        assertEquals(0, centredBanner());
        TestSupport.idleFor(5000);
        assertEquals(1, centredBanner());

        // Focusing the centred banner shows the selection frame and arrow and stops the automatic
        // advance, so 5 s later it is still on 1.
        assertTrue(centredView().requestFocus());
        assertEquals(View.VISIBLE, activity.banner3dSelect.getVisibility());
        assertEquals(View.VISIBLE, activity.left.getVisibility());
        TestSupport.idleFor(5000);
        assertEquals(1, centredBanner());
        // With focus, the right key moves the carousel one place, from 1 to 2, and focus stays in
        // it.
        TestSupport.key(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(2, centredBanner());
        assertTrue(activity.recyclerBanner.hasFocus());

        click(centredView());
        Intent intent = nextStarted();
        assertCategoryIntent(intent);
        assertEquals(BANNERS[2][0], intent.getStringExtra("categoryType"));
        assertEquals(BANNERS[2][1], intent.getStringExtra("categoryId"));

        // From position 2, three left keys give 1, 0 and then -1, which wraps to the last banner,
        // 4.
        for (int i = 0; i < 3; i++) {
            TestSupport.key(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        }
        assertEquals(4, centredBanner());
        assertTrue(activity.recyclerBanner.hasFocus());
        TestSupport.key(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        intent = nextStarted();
        assertCategoryIntent(intent);
        assertEquals(BANNERS[4][0], intent.getStringExtra("categoryType"));
        assertEquals(BANNERS[4][1], intent.getStringExtra("categoryId"));
    }

    // Logo and background are the pictures that index/logo and index/background name.
    @Test
    public void logoAndBackgroundLoaded() throws Exception {
        networkReported();
        // The logo and background are both loaded through Glide, waiting up to 15 s.
        assertTrue(TestSupport.idleUntil(() -> activity.logo.getDrawable() instanceof GlideBitmapDrawable
                && activity.activityLl.getBackground() instanceof GlideBitmapDrawable, 15000));
        assertEquals(HOME + "logo.png", DetailTestData.picture(activity.logo));
        // The background is compared by its middle pixel with the same file decoded straight from
        // the server.
        assertEquals(middle(served(HOME + "background.jpg")),
                middle(((GlideBitmapDrawable) activity.activityLl.getBackground()).getBitmap()));
    }

    private static Bitmap served(String url) throws Exception {
        // Fetched synchronously and decoded at full size with BitmapFactory.
        byte[] picture = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes();
        return BitmapFactory.decodeByteArray(picture, 0, picture.length);
    }

    private static int middle(Bitmap bitmap) {
        // Samples one pixel at the centre, for example (50, 25) in a 100 by 50 bitmap.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    // Until local/pid answers, a button toasts e_state_fail and asks again; then the name
    // shows on bt_7 and the local category opens with the id.
    @Test
    public void localAreaBeforeAndAfterPid() {
        // No networkReported here, so local/pid has not answered yet: the click toasts
        // e_state_fail, starts nothing and asks again, and that answer then brings the name.
        click(activity.bt1);
        assertEquals(activity.getString(R.string.e_state_fail), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        assertTrue(TestSupport.idleUntil(() -> LOCAL_NAME.contentEquals(activity.bt7.getText()), 10000));
        click(activity.bt7);
        Intent intent = nextStarted();
        assertCategoryIntent(intent);
        // bt7's category type is 7.
        assertEquals(7, intent.getIntExtra("type", 0));
    }

    // bt_1..bt_8 open the category screen on types 1..8, bt_9 the system settings; the MAC shows.
    @Test
    public void buttonsOpenCategoriesAndSettings() {
        networkReported();
        // The MAC shown is the one the server's home data is keyed by.
        assertEquals(MAC, activity.mac.getText().toString());
        Button[] buttons = {activity.bt1, activity.bt2, activity.bt3, activity.bt4, activity.bt5,
                activity.bt6, activity.bt7, activity.bt8};
        // Button n opens the category screen with type n, for n from 1 to 8.
        for (int type = 1; type <= 8; type++) {
            click(buttons[type - 1]);
            Intent intent = nextStarted();
            assertCategoryIntent(intent);
            assertEquals(type, intent.getIntExtra("type", 0));
        }
        // bt9 opens the system settings instead.
        click(activity.bt9);
        assertEquals(Settings.ACTION_SETTINGS, nextStarted().getAction());
    }

    // NetUtil's output stream takes a request body.
    @Test
    public void netUtilGivesAWritableOutputStream() throws Exception {
        // The stream is only written to and closed by try-with-resources; the test passes if
        // neither throws.
        try (OutputStream out = NetUtil.getOutputStream("http://www.server.example/ScienceApp/index/text")) {
            out.write("mac=".getBytes(StandardCharsets.UTF_8));
        }
    }

    // Start: a crash on any thread still reaches the system's handler, which reports it and ends the app.
    @Test
    public void aCrashOnAnyThreadReachesTheSystemsHandler() throws Exception {
        IllegalStateException crash = new IllegalStateException("crash");
        // crashesDuring returns what reached the system handler while the block ran; only the
        // worker's exception is expected, not one per thread and not a wrapped copy.
        List<Throwable> reported = TestSupport.crashesDuring(() -> {
            ActivityController<LauncherActivity> home = Robolectric.buildActivity(LauncherActivity.class).setup();
            Thread worker = new Thread(() -> {
                throw crash;
            });
            worker.start();
            // Joining makes sure the worker has thrown before the activity is destroyed and the
            // crashes are read.
            worker.join();
            home.pause().stop().destroy();
        });
        assertEquals(Arrays.asList(crash), reported);
    }

    // Storage is asked for once; a denial is not asked again on the next resume.
    @Test
    public void aDeniedStoragePermissionIsNotAskedForAgain() {
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A pause and resume makes the activity check storage again, now denied, and ask for it.
        controller.pause().resume();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertNotNull(asked);
        // the system's permission screen answers: denied
        controller.pause();
        // The answer comes back as the result of the permission screen's intent, with both
        // permissions denied under the platform's result extras.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent()
                        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked.requestedPermissions)
                        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
                                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED}));
        controller.resume();
        // The same request object is still the last one, so the resume after the denial asked for
        // nothing new.
        assertSame(asked, shadowOf(activity).getLastRequestedPermission());
    }
}
