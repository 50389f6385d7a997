/*
 * Opens CategoryDetailActivity with the extras "type", "id" and "eState", read back under the same
 * keys. mContext should be an Activity, since no FLAG_ACTIVITY_NEW_TASK is added.
 */
package com.taldevo.yntvapp.util;

import android.content.Context;
import android.content.Intent;

import com.taldevo.yntvapp.activity.CategoryDetailActivity;

public class StartActivityUtil {

    public static void launcherStartActivity(Context mContext, int type, int id, String eState) {
        Intent intent = new Intent(mContext, CategoryDetailActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("id", id);
        intent.putExtra("eState", eState);
        mContext.startActivity(intent);
    }
}
