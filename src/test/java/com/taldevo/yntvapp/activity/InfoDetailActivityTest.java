/*
 * Checks that InfoDetailActivity shows a title and HTML detail either straight from its intent
 * extras or, given only an id, fetched from the server. start builds and sets up the activity from
 * an intent, title reads the title view, and page returns the last HTML the WebView was given.
 * setUp starts the server and reports the network as up before every test, since the id path needs
 * both.
 */
package com.taldevo.yntvapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.taldevo.yntvapp.R;
import com.taldevo.yntvapp.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * Runs on a 1920 by 1080 landscape mdpi screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class InfoDetailActivityTest {

    @Before
    public void setUp() {
        TestSupport.startStandInServer();
        TestSupport.networkUp();
    }

    private InfoDetailActivity start(Intent intent) {
        return Robolectric.buildActivity(InfoDetailActivity.class,
                intent.setClass(RuntimeEnvironment.getApplication(), InfoDetailActivity.class)).setup().get();
    }

    private static String title(InfoDetailActivity activity) {
        return ((TextView) activity.findViewById(R.id.info_title)).getText().toString();
    }

    private static ShadowWebView.LoadDataWithBaseURL page(InfoDetailActivity activity) {
        // Null until the activity has loaded any HTML, which the unknown-id check depends on.
        return shadowOf((WebView) activity.findViewById(R.id.info_detail)).getLastLoadDataWithBaseURL();
    }

    @Test
    public void showsTitleAndHtmlDetailFromTheExtras() {
        // What a local item of type 1 sends.
        InfoDetailActivity activity = start(new Intent().putExtra("detail", "<p>县里召开春耕动员会。</p>")
                .putExtra("title", "县里召开春耕动员会"));
        assertEquals("县里召开春耕动员会", title(activity));
        assertEquals("<p>县里召开春耕动员会。</p>", page(activity).data);
        // The detail is loaded as text/html into the WebView.
        assertEquals("text/html", page(activity).mimeType);
    }

    @Test
    public void fetchesTitleAndDetailByIdAndToastsWhenTheServerHasNone() {
        // What an info grid click sends.
        InfoDetailActivity activity = start(new Intent().putExtra("id", 402));
        // The fetch is asynchronous, so the looper runs until the WebView has content or 10 s
        // pass.
        TestSupport.idleUntil(() -> page(activity) != null, 10000);
        assertEquals("新型农机具下乡", title(activity));
        assertEquals("<h3>新型农机具下乡</h3><p>新型农机具下乡。记者从有关部门了解到，相关工作正在有序推进。</p><p>更多详情请关注后续报道。</p>",
                page(activity).data);

        // No item has id 999, so the activity shows load_error as a toast and never loads any
        // HTML.
        InfoDetailActivity unknown = start(new Intent().putExtra("id", 999));
        String error = unknown.getString(R.string.load_error);
        // Polls for the toast; the assert after it fails if it never came within the 10 s.
        TestSupport.idleUntil(() -> error.equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals(error, ShadowToast.getTextOfLatestToast());
        assertNull(page(unknown));
    }
}
