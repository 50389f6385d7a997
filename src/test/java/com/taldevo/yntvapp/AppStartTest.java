/*
 * Checks app start-up under Robolectric. The application class must have initialised Fresco and
 * xUtils, the manifest's launcher intent must resolve to LauncherActivity, and that activity must
 * come up full-screen with its banner list set up.
 */
package com.taldevo.yntvapp;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.taldevo.yntvapp.activity.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xutils.x;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationInitialisesLibrariesAndLauncherIntentOpensHomeScreenFullScreen() throws Exception {
        // Robolectric creates the manifest's application class and runs its onCreate before the
        // test, so the libraries' state can be read straight away.
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        assertTrue(Fresco.hasBeenInitialized());
        assertNotNull(x.app());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launch);
        // The class is loaded by name from the intent's component, so the test follows whatever
        // activity the manifest marks as the launcher.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        assertSame(LauncherActivity.class, launcher);

        // setup() runs create, start, post-create, resume and visible, so the layout's views exist
        // and initView has run.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // initView ran on the bound views: the banner list has its layout manager.
        RecyclerView banner = activity.findViewById(R.id.recycler_banner);
        assertNotNull(banner.getLayoutManager());
    }
}
