/*
 * Opens raw HTTP streams to a URL and reports whether, and over what kind of link, the device is
 * online. The two stream methods share 60-second connect and read timeouts and hand the open
 * stream to the caller, who must close it. isNetworkConnected uses the application context from
 * MyApplication.getInstance(), while getNetStatus takes a caller's context and maps the active
 * network to a small integer code.
 */
package com.taldevo.yntvapp.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.taldevo.yntvapp.MyApplication;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetUtil {
    /**
     * Both timeouts are in milliseconds: 1000 * 60 = 60000, one minute.
     */
    private static int CONN_TIMEOUT = 1000 * 60;//请求超时时间
    private static int READ_TIMEOUT = 1000 * 60;//读取数据超时时间

    /**
     * 执行连接并返回响应流
     *
     * @param urlString 路径
     * @return InputStream 输入流
     * @throws IOException
     */
    public static InputStream getInputStream(String urlString) throws IOException {
        URL url = new URL(urlString);
        HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
        httpConn.setDoInput(true);
        httpConn.setConnectTimeout(CONN_TIMEOUT);
        httpConn.setReadTimeout(READ_TIMEOUT);
        httpConn.connect();
        // For an HTTP error status, getInputStream throws an IOException instead of returning the
        // error body.
        return httpConn.getInputStream();
    }

    /**
     * 获得输出流
     *
     * @param urlString 路径
     * @return 输出流
     * @throws IOException
     */
    public static OutputStream getOutputStream(String urlString) throws IOException
    {
        URL url = new URL(urlString);
        HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
        httpConn.setDoInput(true);
        // Output must be enabled before connect(), because it cannot be changed once the
        // connection is made.
        httpConn.setDoOutput(true);
        httpConn.setConnectTimeout(CONN_TIMEOUT);
        httpConn.setReadTimeout(READ_TIMEOUT);
        httpConn.connect();
        return httpConn.getOutputStream();
    }

    /**
     * 判断是否有网络连接
     *
     * @return
     */
    public static boolean isNetworkConnected()
    {

        ConnectivityManager cm = (ConnectivityManager) MyApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // With no active network the result is null, which counts as disconnected.
        return ni != null && ni.isConnected();
    }

    private static final boolean NETWORK_NONE = false;// 没有网络连接

    private static final boolean NETWORK_AVAILABLE = true;// 网络可以连接

    /**
     * 获取当前网络连接类型
     *
     * @return
     */
    public static int getNetStatus(Context context)
    {
        // Codes returned: 0 for no network or an unlisted type, 1 for Wi-Fi, 9 for Ethernet, 4 for
        // LTE, 3 for 3G and 2 for any other mobile link.
        int internetState = 0;
        ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Get network info
        NetworkInfo info = conMan == null ? null : conMan.getActiveNetworkInfo();
        if (info == null)
        {// 没网
            return 0;
        }
        int netType = info.getType();
        // Check for network state
        if (netType == ConnectivityManager.TYPE_WIFI)
        {// wifi
            internetState = 1;
        } else if (netType == ConnectivityManager.TYPE_ETHERNET)
        {// 以太网
            internetState = 9;
        } else if (netType == ConnectivityManager.TYPE_MOBILE)
        {// mobile
            // 网络
            // 3G/2G判断
            int subType = info.getSubtype();
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Roaming lowers the code. LTE while roaming skips this branch, matches no later test
            // and ends in the final else as 2. EVDO_0 while roaming likewise gives 2, but HSDPA
            // and UMTS give 3 whether roaming or not.
            if (subType == TelephonyManager.NETWORK_TYPE_LTE && !tm.isNetworkRoaming())
            {// 4G不是漫游
                internetState = 4;
            } else if (subType == TelephonyManager.NETWORK_TYPE_HSDPA || subType == TelephonyManager.NETWORK_TYPE_UMTS
                    || (subType == TelephonyManager.NETWORK_TYPE_EVDO_0 && !tm.isNetworkRoaming()))
            {// 3G不是漫游
                internetState = 3;
            } else if (subType == TelephonyManager.NETWORK_TYPE_EDGE)
            {// 2G不是漫游
                internetState = 2;
            } else if (subType == TelephonyManager.NETWORK_TYPE_GPRS && !tm.isNetworkRoaming())
            {// 2G不是漫游
                internetState = 2;
            } else
            {// 其他移动网络按2G处理
                internetState = 2;
            }
        }
        return internetState;
    }
}
