/*
 * Shows a web page whose URL arrives in the "src" intent extra, with JavaScript, file access and
 * built-in zoom enabled. It closes at once when the extra is missing. Links clicked in the page
 * open inside the same WebView.
 */
package com.taldevo.yntvapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.taldevo.yntvapp.R;
import com.taldevo.yntvapp.activity.base.BaseActivity;

public class WebViewActivity extends BaseActivity {
    @BindView(R.id.webview)
    WebView webview;
    private String src = "";

    @Override
    public int getLayout() {
        return R.layout.activity_webview;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        // Without a src there is nothing to load, so the activity finishes rather than showing an
        // empty view.
        if (intent.hasExtra("src")) {
            src = intent.getStringExtra("src");
            WebSettings webSettings = webview.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setAllowFileAccess(true);
            webSettings.setBuiltInZoomControls(true);
            webview.loadUrl(src);
            webview.setWebViewClient(new webViewClient());
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private class webViewClient extends WebViewClient {
        /**
         * Loading the URL here and returning true keeps every navigation in this WebView instead
         * of handing it to another app.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}
