/*
 * Sends a GET through one shared OkHttpClient and turns each result into exactly one HttpCallback
 * call: onSuccess with the body text for a 2xx reply, or onFailure for a network error or any
 * other status.
 */
package com.taldevo.yntvapp.util;

import com.taldevo.yntvapp.listener.HttpCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asynchronous GET requests. The callback runs on OkHttp's worker thread, not the main thread.
 */
public class HttpUtil {
    /**
     * One client serves every request, so all calls share its connection pool and dispatcher
     * threads.
     */
    private static final OkHttpClient okHttpClient = new OkHttpClient();

    public static void get(String url, final HttpCallback callback) {
        Request request = new Request.Builder().url(url).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (!response.isSuccessful()) {
                        // A non-2xx reply becomes an IOException that names the code and URL, such
                        // as "HTTP 404 for …", and the body is never read.
                        callback.onFailure(new IOException("HTTP " + response.code() + " for " + call.request().url()));
                        return;
                    }
                    callback.onSuccess(response.body().string());
                } finally {
                    // Closing in finally frees the connection even after the early return or when
                    // the callback throws.
                    response.close();
                }
            }
        });
    }
}
