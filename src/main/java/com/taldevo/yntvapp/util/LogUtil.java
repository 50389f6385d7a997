/*
 * Forwards each call to android.util.Log only when ConstantValue.DEBUG is true; otherwise the
 * message is dropped. The caller still builds the message string before the flag is checked.
 */
package com.taldevo.yntvapp.util;

import android.util.Log;

/**
 * 描述 用来Log输出的工具,只在 DEBUG 开启时输出
 */
public class LogUtil
{
    public static void d(String tag, String msg)
    {
        if (ConstantValue.DEBUG)
        {
            Log.d(tag, msg);
        }
    }
    public static void i(String tag, String msg)
    {
        if (ConstantValue.DEBUG)
        {
            Log.i(tag, msg);
        }
    }

    public static void v(String tag, String msg)
    {
        if (ConstantValue.DEBUG)
        {
            Log.v(tag, msg);
        }
    }

    public static void w(String tag, String msg)
    {
        if (ConstantValue.DEBUG)
        {
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg)
    {
        if (ConstantValue.DEBUG)
        {
            Log.e(tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable tr)
    {
        if (ConstantValue.DEBUG)
        {
            Log.e(tag, msg, tr);
        }
    }
}
