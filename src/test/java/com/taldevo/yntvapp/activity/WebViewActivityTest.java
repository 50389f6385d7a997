/*
 * Starts WebViewActivity under Robolectric from an Intent and checks two launches: with a "src"
 * extra the WebView loads that URL with JavaScript on, and its WebViewClient keeps later links in
 * the same view; without the extra the activity finishes at once. Each test builds its own
 * activity through start, so the tests share no state.
 */
package com.taldevo.yntvapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.taldevo.yntvapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /**
     * setup() runs create, start and resume, so whatever the activity does on launch, loading a
     * page or finishing, has already happened when get() returns.
     */
    private WebViewActivity start(Intent intent) {
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    @Test
    public void loadsTheSrcPageAndFollowsLinksInside() {
        // What a people tile sends.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("src", "http://apps.portal.example/Plant/Plant");
        WebViewActivity activity = start(intent);
        WebView webView = activity.findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(webView);
        assertEquals("http://apps.portal.example/Plant/Plant", shadow.getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertFalse(activity.isFinishing());

        // True from shouldOverrideUrlLoading means the client handled the link itself, and the
        // next assertion shows it did so by loading it into this same WebView.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "http://apps.portal.example/Plant/Detail"));
        assertEquals("http://apps.portal.example/Plant/Detail", shadow.getLastLoadedUrl());
    }

    @Test
    public void closesWithoutSrc() {
        assertTrue(start(new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)).isFinishing());
    }
}
