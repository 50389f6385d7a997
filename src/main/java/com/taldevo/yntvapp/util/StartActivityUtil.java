package com.taldevo.yntvapp.util;

import android.content.Context;
import android.content.Intent;

import com.taldevo.yntvapp.activity.CategoryDetailActivity;

public class StartActivityUtil {

    public static void launcherStartActivity(Context mContext, int title, int url, String eState) {
        Intent intent = new Intent(mContext, CategoryDetailActivity.class);
        intent.putExtra("type", title);
        intent.putExtra("id", url);
        intent.putExtra("eState", eState);
        mContext.startActivity(intent);
    }
}
