/*
 * Starts the app the way a device would and prints the view tree it ends up with. The order
 * matters: the server and storage come first, then the launcher activity is built, and only then
 * is the network reported up. The test then waits in real time for the banner data, advances the
 * looper clock and waits once more before it walks the content view. The walk is recursive and
 * prints one indented line per visible view.
 */
package com.taldevo.yntvapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The README's start command: starts the app from its launcher intent under Robolectric against the
 * stand-in server, does the device's part, and prints what the home screen shows.
 * Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        TestSupport.startStandInServer();
        TestSupport.grantStorage();
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // setNetwork sends the connectivity broadcast and idles the looper, so any receiver the
        // running activity registered sees the network come up.
        TestSupport.networkUp();
        RecyclerView banner = activity.findViewById(R.id.recycler_banner);
        // Waits up to 20 s of real time for the banner list to get an adapter, which happens once
        // the data arrives. The result is ignored, so a timeout still prints the tree.
        TestSupport.idleUntil(() -> banner.getAdapter() != null, 20000);
        // Advances the main looper's clock by 2 s so that delayed messages posted by the activity
        // run.
        TestSupport.idleFor(2000);
        // A condition that never holds turns idleUntil into a fixed 3 s of real time spent idling
        // the looper, which lets worker threads post their results back.
        TestSupport.idleUntil(() -> false, 3000);
        System.out.println("== " + activity.getClass().getSimpleName() + " (" + launch + ")");
        print(activity.findViewById(android.R.id.content), "");
    }

    private static void print(View view, String indent) {
        // An invisible or gone view is skipped together with its whole subtree, so the print shows
        // only what is displayed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A view with no id is named by its class, such as "FrameLayout"; any other view is named
        // by its resource entry, such as "recycler_banner".
        String name = view.getId() == View.NO_ID ? view.getClass().getSimpleName()
                : view.getResources().getResourceEntryName(view.getId());
        StringBuilder line = new StringBuilder(indent).append(name);
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(": \"").append(((TextView) view).getText()).append('"');
        }
        if (view instanceof ImageView) {
            line.append(" picture: ").append(describe(((ImageView) view).getDrawable()));
        }
        // Backgrounds of text views are left out, so only container and image backgrounds are
        // printed.
        if (view.getBackground() != null && !(view instanceof TextView)) {
            line.append(" background: ").append(describe(view.getBackground()));
        }
        // The item count comes from the adapter, not from the laid-out children, so items scrolled
        // off screen are counted too.
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            line.append(" items: ").append(((RecyclerView) view).getAdapter().getItemCount());
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    /**
     * Names a drawable by the resource Robolectric recorded it was inflated from; otherwise it
     * uses the class and intrinsic size, for example "ColorDrawable -1x-1" for a colour with no
     * size.
     */
    private static String describe(Drawable drawable) {
        if (drawable == null) {
            return "none";
        }
        int res = shadowOf(drawable).getCreatedFromResId();
        return res > 0 ? RuntimeEnvironment.getApplication().getResources().getResourceEntryName(res)
                : drawable.getClass().getSimpleName() + " " + drawable.getIntrinsicWidth() + "x" + drawable.getIntrinsicHeight();
    }
}
