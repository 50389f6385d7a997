/*
 * Shared helpers for the activity tests: list fetches a whole category list over HTTP after
 * TestSupport.startStandInServer() and parses it with JsonUtil.parseData into the given bean type,
 * and picture reads back the model a view's tag holds.
 */
package com.taldevo.yntvapp.activity;

import android.view.View;

import com.taldevo.yntvapp.TestSupport;
import com.taldevo.yntvapp.util.JsonUtil;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.robolectric.util.ReflectionHelpers;

/** Lists of the stand-in content server, read as CategoryDetailActivity reads them, and Glide's picture of a view. */
final class DetailTestData {
    private DetailTestData() {
    }

    static <T> T list(String kind, Class<T> beanClass) throws Exception {
        TestSupport.startStandInServer();
        // One page of up to 5000 items is asked for, so callers index into a single list without
        // paging.
        String url = "http://api.content.example/app/" + kind + "/list?pageSize=5000";
        // The call is synchronous on the test thread, so the server has to be running first; a
        // failed request or a missing body throws out of the test.
        String json = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
        return JsonUtil.parseData(json, beanClass);
    }

    /** The URL Glide was last asked to load into the view. */
    static String picture(View view) {
        // A view with no tag gives null; otherwise the tag's field named model is read by
        // reflection and turned into a string, so a tag without such a field throws.
        return view.getTag() == null ? null : String.valueOf((Object) ReflectionHelpers.getField(view.getTag(), "model"));
    }
}
