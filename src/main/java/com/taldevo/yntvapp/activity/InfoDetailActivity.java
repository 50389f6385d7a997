/*
 * Shows one information item's title and its HTML body. initData picks the source: a "detail"
 * extra is shown at once, otherwise an "id" extra starts GetDetailAsyncTask. That task fetches the
 * reply on a worker thread and passes the raw text to onPostExecute on the main thread, which
 * parses it and calls showDetail. The progress dialog opened in onPreExecute is closed in
 * onPostExecute, and onDestroy cancels a fetch that is still running.
 */
package com.taldevo.yntvapp.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;

import com.taldevo.yntvapp.R;
import com.taldevo.yntvapp.activity.base.BaseActivity;
import com.taldevo.yntvapp.util.ConstantValue;
import com.taldevo.yntvapp.util.ToastUtil;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资讯详情：标题和 HTML 正文。正文来自 "title" / "detail"，只有 "id" 时从服务器获取
 * （{"data": {"title": ..., "detail": ...}}）。
 */
public class InfoDetailActivity extends BaseActivity {

    @BindView(R.id.info_title)
    TextView infoTitle;
    @BindView(R.id.info_detail)
    WebView infoDetail;

    private GetDetailAsyncTask getDetailAsyncTask;

    @Override
    public int getLayout() {
        return R.layout.activity_info_detail;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // A "detail" extra wins over "id". With neither extra, nothing is shown and nothing is
        // fetched.
        if (intent.hasExtra("detail")) {
            showDetail(intent.getStringExtra("title"), intent.getStringExtra("detail"));
        } else if (intent.hasExtra("id")) {
            getDetailAsyncTask = new GetDetailAsyncTask();
            // getIntExtra falls back to 0 only when the extra is not an int, because this branch
            // already knows the key exists.
            getDetailAsyncTask.execute(intent.getIntExtra("id", 0));
        }
    }

    private void showDetail(String title, String detail) {
        infoTitle.setText(title);
        // Renders the body as a markup string rather than loading a URL. With no base URL,
        // relative links in the body have nothing to resolve against.
        infoDetail.loadDataWithBaseURL(null, detail, "text/html", "utf-8", null);
    }

    /**
     * Takes the item id as its single parameter and yields the raw response text, or null when the
     * request fails.
     */
    private class GetDetailAsyncTask extends AsyncTask<Object, Object, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mMProgressDialog.show(getString(R.string.loading));
        }

        @Override
        protected String doInBackground(Object... objects) {
            // The id is appended directly to ConstantValue.GET_DETAIL_INFO, e.g. id 12 gives that
            // prefix followed by "12".
            Request request = new Request.Builder().url(ConstantValue.GET_DETAIL_INFO + objects[0]).build();
            try {
                // This is a blocking call, which is allowed here because doInBackground runs on
                // AsyncTask's worker thread. A new client is built for each request.
                return new OkHttpClient().newCall(request).execute().body().string();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            mMProgressDialog.dismiss();
            // A failed request (null) or a reply without the data object shows the load error.
            if (result != null) {
                try {
                    JSONObject data = new JSONObject(result).getJSONObject("data");
                    // optString yields an empty string for a missing title or detail, so a partial
                    // reply still renders instead of failing.
                    showDetail(data.optString("title"), data.optString("detail"));
                    // Returning here skips the error toast below, which every other path reaches.
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            ToastUtil.shortToast(InfoDetailActivity.this, getString(R.string.load_error));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (getDetailAsyncTask != null) {
            // cancel(true) also interrupts the worker thread and keeps onPostExecute from running
            // after the screen has gone.
            getDetailAsyncTask.cancel(true);
        }
    }
}
