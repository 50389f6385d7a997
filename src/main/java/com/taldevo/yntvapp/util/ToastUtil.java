/*
 * Shows a toast for Android's short or long duration. makeText and show need a thread with a
 * Looper, normally the main thread.
 */
package com.taldevo.yntvapp.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 描述 显示提示框的工具类
 */
public class ToastUtil {
    /**
     * 描述 短时显示
     */
    public static void shortToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 描述 长时显示
     */
    public static void longToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
