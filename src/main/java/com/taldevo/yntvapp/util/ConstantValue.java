/*
 * Holds the server endpoint URLs and a memory-lean bitmap decoder for resources. The URLs are
 * static fields built when the class first loads. Those with a mac parameter call
 * MacUtil.getLocalMacAddress() at that moment, so the address is read once and kept for the life
 * of the process.
 */
package com.taldevo.yntvapp.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * 定义常量的类
 */
public class ConstantValue {

	public static final String WEATHER = "https://www.tianqiapi.com/api/?version=v6&appid=YOUR_APP_ID&appsecret=YOUR_APP_SECRET";

	/**
	 * Gates every LogUtil call. Because it is a boxed Boolean rather than a primitive constant, it
	 * is tested at run time instead of being folded away at compile time.
	 */
	public static final Boolean DEBUG = false;

	// 服务器地址
	public static final String IP_HEAD = "http://www.server.example/ScienceApp/";

	public static final String GET_LIST_PRESS = IP_HEAD + "press/list";
	/**
	 * Prefixes ending in "=" are incomplete: callers append the id or category value, e.g.
	 * GET_LIST_VIDEO + 3.
	 */
	public static final String GET_CATEGORY_PRESS = IP_HEAD + "press/node?id=";

	public static final String GET_CATEGORY_VIDEO = IP_HEAD + "video/category";
	public static final String GET_LIST_VIDEO = IP_HEAD + "video/list?category=";

	public static final String GET_CATEGORY_INFO = IP_HEAD + "info/category";
	public static final String GET_LIST_INFO = IP_HEAD + "info/list?category=";
	public static final String GET_DETAIL_INFO = IP_HEAD + "info/detail?id=";

	public static final String GET_CATEGORY_ATLAS = IP_HEAD + "atlas/category";
	public static final String GET_LIST_ATLAS = IP_HEAD + "atlas/list?category=";

	public static final String GET_CATEGORY_MUSEUM = IP_HEAD + "museum/category";
	public static final String GET_LIST_MUSEUM = IP_HEAD + "museum/list?category=";

	public static final String GET_CATEGORY_LOCATION = IP_HEAD + "local/category";
	/**
	 * The mac value is placed before "&category=", so callers append only the category.
	 */
	public static final String GET_LIST_LOCATION = IP_HEAD + "local/list?mac=" + MacUtil.getLocalMacAddress() + "&category=";
	public static final String GET_CATEGORY_E = IP_HEAD + "local/category?pid=";
	public static final String GET_ID_E = IP_HEAD + "local/pid?mac=" + MacUtil.getLocalMacAddress();
	

	public static final String GET_LIST_READ = IP_HEAD + "read/list";

	public static final String GET_3D_DATA = IP_HEAD + "index/carousel?mac="+MacUtil.getLocalMacAddress();
	public static final String GET_SCROLLTAXT = IP_HEAD + "index/text?mac="+MacUtil.getLocalMacAddress();
	public static final String GET_LOGO = IP_HEAD + "index/logo?mac="+MacUtil.getLocalMacAddress();
	public static final String GET_BACKGROUND = IP_HEAD + "index/background?mac="+MacUtil.getLocalMacAddress();

	public static Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// Each dimension is halved, so a 1920x1080 resource decodes to 960x540, a quarter of the
		// pixels, at 2 bytes per pixel under RGB_565.
		opt.inSampleSize = 2;
		// 获取资源图片
		try (InputStream is = context.getResources().openRawResource(resId)) {
			return BitmapFactory.decodeStream(is, null, opt);
		} catch (IOException e) {
			// Reached only when closing the stream fails. Callers must handle a null bitmap, which
			// decodeStream also returns for undecodable data.
			return null;
		}
	}
}
