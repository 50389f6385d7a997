package com.taldevo.yntvapp.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.taldevo.yntvapp.R;
import com.taldevo.yntvapp.TestSupport;
import com.taldevo.yntvapp.util.StartActivityUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land")
public class CategoryProbeTest {
    static Object field(Object o, String n) { try { java.lang.reflect.Field f = o.getClass().getDeclaredField(n); f.setAccessible(true); return f.get(o);} catch (Exception e) { return e; } }
    @Test
    public void probe() {
        Application app = RuntimeEnvironment.getApplication();
        TestSupport.startStandInServer();
        TestSupport.networkUp();
        android.app.Activity home = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        StartActivityUtil.launcherStartActivity(home, 2, 7, "本地频道");
        Intent intent = shadowOf(home).getNextStartedActivity();
        CategoryDetailActivity a = Robolectric.buildActivity(CategoryDetailActivity.class, intent).setup().get();
        RecyclerView right = a.findViewById(R.id.categoty_right_rv);
        System.out.println("PROBE0 focus=" + a.getCurrentFocus() + " type=" + field(a, "type") + " one=" + a.findViewById(R.id.categoty_rv_ll_one).getVisibility()+ " two=" + a.findViewById(R.id.categoty_rv_ll_two).getVisibility()+ " three=" + a.findViewById(R.id.categoty_rv_ll_three).getVisibility() + " hasWinFocus=" + a.hasWindowFocus());
        RecyclerView left = a.findViewById(R.id.category_left_rv);
        boolean ok = TestSupport.idleUntil(() -> right.getAdapter() != null && right.getChildCount() > 0 && left.getChildCount() > 0, 10000);
        System.out.println("PROBE ok=" + ok + " touch=" + a.getWindow().getDecorView().isInTouchMode()
            + " focus=" + a.getCurrentFocus() + " right=" + right.getChildCount() + " left=" + left.getChildCount());
        System.out.println("PROBE adapter=" + right.getAdapter() + " toast=" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " vis=" + a.findViewById(R.id.right_ll).getVisibility() + " h=" + right.getHeight() + " w=" + right.getWidth());
        if (right.getAdapter() != null) System.out.println("PROBE count=" + right.getAdapter().getItemCount());
        System.out.println("PROBE1 focus=" + a.getCurrentFocus() + " type=" + field(a, "type") + " one=" + a.findViewById(R.id.categoty_rv_ll_one).getVisibility()+ " two=" + a.findViewById(R.id.categoty_rv_ll_two).getVisibility()+ " three=" + a.findViewById(R.id.categoty_rv_ll_three).getVisibility() + " fp=" + field(a, "focal_position"));
        System.out.println("PROBE tem=" + ((android.widget.TextView) a.findViewById(R.id.tem)).getText());
    }
}
