/*
 * Checks a server for a newer app version, then offers, downloads and installs it. checkUpdate
 * starts the Updater thread, which fetches and parses the version XML and posts the map to
 * MyHandler on the host's main looper. If the remote versionCode is higher and the host agrees, a
 * prompt leads to the download dialog and ApkDownloadingThread. That thread saves the APK to a
 * download folder and posts progress and a finished message. The handler then installs the file
 * only if its package name and signatures match the running app.
 */
package com.taldevo.yntvapp.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.taldevo.yntvapp.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * E must be both a Context, for resources, dialogs and package info, and a HostInteraction, for
 * the continue and updating callbacks. An Activity implementing HostInteraction fits, since the
 * dialogs need a window.
 */
public class UpdatingProcess<E extends Context & HostInteraction> {
	private final static String TAG = "UpdatingProcess";

	/**
	 * 5 * 1000 = 5000 ms, used as the read timeout of the version request.
	 */
	public static final int GETTING_HTTP_DATA_TIMEOUT = 5 * 1000;

	/**
	 * Message codes handled by MyHandler. The worker threads report through them to the main
	 * thread.
	 */
	public static final int MSG_DISPLAY_INFO = 1;
	public static final int MSG_GET_UPDATED_INFO = 2;
	public static final int MSG_UPDATE_DOWNLOADING_PROCESS = 3;
	public static final int MSG_DOWNLOADING_FINISHED = 4;

	private E host;
	/**
	 * Bound to the host's main looper in the constructor, so handleMessage always runs on the UI
	 * thread.
	 */
	private Handler handler;

	private ProgressBar progressBar;
	private Dialog downloadingDialog;

	private String updateUrl;

	/* 保存解析的 XML 信息 */
	private HashMap<String, String> hashMap;
	/**
	 * Set by MyHandler from the version map before the download dialog opens. ApkDownloadingThread
	 * reads it, so the download must not start earlier.
	 */
	private String apkUrl;
	/* 保存 APK 的文件存放路径 */
	private String fileSavePath;
	/* APK 的文件名 */
	private String fileName;
	/* 下载进度 */
	private int progress;
	/* 本地版本号 */
	private int versionCode;
	/**
	 * Set by the download dialog's cancel button and checked by the download loop after each
	 * written chunk, which then stops.
	 */
	private boolean cancelUpdate = false;

	/**
	 * The installed versionCode is read once here, so later comparisons use the value from
	 * construction time. The handler must exist before checkUpdate, because both threads post to
	 * it.
	 */
	public UpdatingProcess(E host_, String updateUrl) {
		host = host_;

		this.updateUrl = updateUrl;

		/* 本地的版本号 */
		versionCode = getVersionCode();

		handler = new MyHandler(host.getMainLooper());
	}

	/**
	 * 通过 Message 向应用线程发送消息指令——显示信息
	 * 
	 * @param info
	 */
	private void postDisplayInfo(String info) {
		// When called from inside handleMessage, the toast appears only after the current message
		// is done, e.g. after showToUpdateDialog has opened its dialog.
		Message msg = new Message();
		msg.what = MSG_DISPLAY_INFO;
		msg.obj = info;
		handler.sendMessage(msg);
	}

	/**
	 * 通过 Message 向应用线程发送消息指令——显示信息
	 * 
	 * @param info
	 */
	private void postDisplayInfo(int info) {
		// Resolves the string on the calling thread and sends the text, so the handler deals only
		// with strings.
		Message msg = new Message();
		Resources res = host.getResources();
		msg.what = MSG_DISPLAY_INFO;
		msg.obj = res.getString(info);
		handler.sendMessage(msg);
	}

	/**
	 * 显示信息
	 * 
	 * @param info
	 */
	private void displayInfo(int info) {
		// Shows the toast directly, so the caller must already be on the main thread. MyHandler is
		// its only caller.
		Toast.makeText(host, info, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 更新获取到的更新信息
	 * 
	 * @param info
	 */
	public void getUpdatedInfo(HashMap<String, String> info) {
		// Posts the map instead of handling it, so any thread may call it. A null map is sent as
		// is and then ignored by MyHandler.
		Message msg = new Message();
		msg.what = MSG_GET_UPDATED_INFO;
		msg.obj = info;
		handler.sendMessage(msg);
	}

	/**
	 * Get the current version code.
	 * 
	 * @return The actual version code.
	 */
	private int getVersionCode() {
		// 0 stays when the package lookup fails, which makes any positive server versionCode count
		// as newer.
		int versionCode = 0;
		try {
			versionCode = host.getPackageManager().getPackageInfo(
					host.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * 后台线程获取更新信息
	 */
	public void checkUpdate() {
		// Returns at once. The result arrives later as MSG_GET_UPDATED_INFO on the main thread.
		new Updater(updateUrl).start();
	}

	/**
	 * 弹出对话框通知用户更新程序
	 * 
	 * 弹出对话框的步骤： 1.创建alertDialog的builder. 2.要给builder设置属性, 对话框的内容,样式,按钮
	 * 3.通过builder 创建一个对话框 4.对话框show()出来
	 */
	public void showToUpdateDialog() {
		// Builds and shows a dialog, so it must run on the main thread with an activity host.
		// MyHandler is its caller.
		AlertDialog.Builder builder = new AlertDialog.Builder(host);
		builder.setTitle(R.string.title_software_update);
		builder.setMessage(R.string.prompt_to_update);
		// 当点确定按钮时从服务器上下载新的apk 然后安装
		builder.setPositiveButton(R.string.caption_to_update_version,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// 设置更新工作开始运行
						host.setUpdating(true);

						// The download starts only from this button, by which time MyHandler has
						// already set apkUrl and fileName.
						showDownloadingDialog();
					}
				});
		// 当点取消按钮时关闭对话框并标记不更新
		builder.setNegativeButton(R.string.caption_to_update_version_later,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Tells the host the update was declined. MyHandler had already reported
						// true before showing this prompt.
						host.setUpdating(false);
					}
				});
		Dialog noticeDialog = builder.create();
		noticeDialog.show();
	}

	/**
	 * 显示更新下载进度的对话框
	 */
	protected void showDownloadingDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(host);
		builder.setTitle(R.string.title_updating);

		final LayoutInflater inflater = LayoutInflater.from(host);
		View v = inflater.inflate(R.layout.downloaddialog, null);
		// Kept in a field so MSG_UPDATE_DOWNLOADING_PROCESS can move it. It exists only once this
		// dialog is built, which happens before downloadApk starts the thread.
		progressBar = v.findViewById(R.id.updateProgress);
		builder.setView(v);
		builder.setNegativeButton(R.string.caption_negative,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						host.setUpdating(false);
						// 设置取消状态
						cancelUpdate = true;
					}
				});

		downloadingDialog = builder.create();
		downloadingDialog.show();

		// 下载apk
		downloadApk();
	}

	/**
	 * 下载 apk 文件
	 */
	private void downloadApk() {
		// 启动新线程下载软件
		new ApkDownloadingThread().start();
	}

	/**
	 * 下载文件的异步线程
	 */
	public class ApkDownloadingThread extends Thread {
		/**
		 * Shadows the outer constant with the same 5000 ms value. The download uses this one as
		 * its read timeout.
		 */
		public static final int GETTING_HTTP_DATA_TIMEOUT = 5 * 1000;

		@Override
		public void run() {
			super.run();

			Log.v(TAG, "ApkDownloadingThread run");

			// Everything below runs only when external storage is mounted; otherwise the thread
			// ends without posting anything.
			try {
				// 判断SD卡是否存在
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					// 获得存储卡的路径
					String sdpath = Environment.getExternalStorageDirectory()
							+ "/";
					// e.g. a storage root of /sdcard gives /sdcard/download as the save folder.
					fileSavePath = sdpath + "download";
					URL url = new URL(apkUrl);
					// 创建连接
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();

					conn.setReadTimeout(GETTING_HTTP_DATA_TIMEOUT);

					conn.setRequestMethod("GET");
					conn.setRequestProperty("Charser",
							"GBK,utf-8;q=0.7,*;q=0.3");

					// 获取文件大小
					int length = conn.getContentLength();
					// 创建输入流
					InputStream is = conn.getInputStream();

					File file = new File(fileSavePath);
					// 判断文件目录是否存在
					if (!file.exists()) {
						// mkdir creates only the last path segment, which is enough here because
						// the storage root exists when mounted.
						file.mkdir();
					}
					// fileName already ends in .apk, added by MyHandler. An existing file of that
					// name is overwritten.
					File apkFile = new File(fileSavePath, fileName);
					FileOutputStream fos = new FileOutputStream(apkFile);
					// A failed read or write still closes the file and the connection.
					try {
						// count sums the bytes read so far. Progress is its percentage of the
						// reported length, e.g. 512,000 of 2,048,000 bytes gives (int)(0.25 * 100)
						// = 25.
						int count = 0;
						// 缓存
						byte buf[] = new byte[1024];
						// 写入到文件中
						do {
							// Blocks until data arrives or the stream ends. A 5 s read stall
							// raises IOException, which ends the thread through the catch below.
							int numread = is.read(buf);
							// read returns -1 at end of stream. Math.max keeps that from lowering
							// count, so the last report still covers every byte.
							count += Math.max(numread, 0);
							// 计算进度条位置
							progress = (int) (((float) count / length) * 100);
							// 更新进度
							Message msg = new Message();
							msg.what = MSG_UPDATE_DOWNLOADING_PROCESS;
							// One progress message goes out per chunk, up to one per 1024 bytes.
							// The handler reads the shared progress field when it runs, so it
							// shows the latest value rather than the value at send time.
							handler.sendMessage(msg);
							// A non-positive read ends the download: nothing more is written, and
							// the finished message is posted before leaving the loop.
							if (numread <= 0) {
								// 下载完成 - 关闭下载对话框
								downloadingDialog.dismiss();
								// 安装文件
								Message msg2 = new Message();
								// Leads MyHandler to call installApk on the main thread.
								msg2.what = MSG_DOWNLOADING_FINISHED;
								handler.sendMessage(msg2);

								break;
							}
							// 写入文件
							fos.write(buf, 0, numread);
						} while (!cancelUpdate);// 点击取消就停止下载
					} finally {
						// A cancelled download leaves the loop without the finished message, so
						// nothing is installed.
						fos.close();
						is.close();
					}
				}
			} catch (MalformedURLException e) {
				// Errors are only logged, and the thread then ends.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 安装文件
	 */
	private void installApk() {
		// Rebuilt from the same fileSavePath and fileName the download thread used.
		File apkfile = new File(fileSavePath, fileName);
		if (!apkfile.exists()) {
			return;
		}
		// A file whose package name or signatures differ from the running app is deleted and never
		// offered for install.
		if (!isSignedLikeInstalledApp(apkfile)) {
			Log.w(TAG, "downloaded package does not match installed package");
			apkfile.delete();
			return;
		}
		// 通过Intent安装APK文件
		Intent i = new Intent(Intent.ACTION_VIEW);
		System.out.println("filepath=" + apkfile.toString() + "  "
				+ apkfile.getPath());
		// NEW_TASK lets the installer start from this host context even when it is not an
		// activity.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Passes the file path as a file: URI with the package-archive MIME type, which routes the
		// intent to the system installer.
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
				"application/vnd.android.package-archive");
		// The process is killed right after the installer starts, so nothing after installApk in
		// the handler runs.
		host.startActivity(i);
		// 杀死该应用进程
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * 检查下载的 APK 与当前应用的包名和签名是否一致
	 */
	private boolean isSignedLikeInstalledApp(File apkfile) {
		// Compares the downloaded archive with the installed package: same package name and the
		// same set of signing certificates.
		PackageManager pm = host.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apkfile.getPath(),
				PackageManager.GET_SIGNATURES);
		// Any missing piece fails the check: an unreadable archive, an archive without signatures,
		// or a different package name.
		if (archive == null || archive.signatures == null
				|| !host.getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(host.getPackageName(),
					PackageManager.GET_SIGNATURES);
			if (installed.signatures == null) {
				return false;
			}
			// As sets, order does not matter but every certificate must match, e.g. an archive
			// signed by A alone against an app signed by A and B fails.
			return new HashSet<Signature>(Arrays.asList(archive.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 卸载应用程序
	 */
	public void uninstallApk() {
		// Asks the system to uninstall this app through ACTION_DELETE. The user confirms in the
		// system dialog, and this method returns at once.
		Uri packageURI = Uri.parse("package:" + host.getPackageName());
		Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
		host.startActivity(uninstallIntent);
	}

	/**
	 * 获取网络上最新版本信息
	 */
	private class Updater extends Thread {
		/**
		 * Own copies of the URL and result, separate from the outer fields of the same names.
		 */
		private String updateUrl;
		// 保存解析的 XML 信息
		private HashMap<String, String> hashMap;

		public Updater(String updateUrl) {
			super("VersionUpdater");
			this.updateUrl = updateUrl;
			hashMap = null;
		}

		/**
		 * Returns null on any failure, from a bad URL to a network error or malformed XML, because
		 * hashMap is reset first and the catch takes every Exception.
		 */
		private HashMap<String, String> getUpdatedInfo() {
			hashMap = null;
			try {
				URL url = new URL(updateUrl);
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.setReadTimeout(GETTING_HTTP_DATA_TIMEOUT);
				conn.setRequestMethod("GET");
				InputStream inputStream = conn.getInputStream();
				// 解析XML文件
				AppUpdatingParser updateP = new AppUpdatingParser();
				hashMap = updateP.parseXml(inputStream);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return hashMap;
		}

		@Override
		public void run() {
			// Posts whatever was returned, null included, to the main thread through the outer
			// method of the same name.
			UpdatingProcess.this.getUpdatedInfo(getUpdatedInfo());
		}
	}

	/**
	 * Runs every step that touches toasts, dialogs, the progress bar or installation on the main
	 * looper. Fields written by the threads are read here.
	 */
	class MyHandler extends Handler {
		public MyHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_DISPLAY_INFO:
				// 显示消息
				String info = (String) msg.obj;
				Toast.makeText(host, info, Toast.LENGTH_SHORT).show();
				break;
			case MSG_GET_UPDATED_INFO:
				// A null map from a failed check is ignored: no toast and no dialog.
				if (null != msg.obj && msg.obj instanceof HashMap) {
					// versionCode in the map is parsed as a decimal int, e.g. "12" against an
					// installed 11 counts as newer.
					hashMap = (HashMap<String, String>) msg.obj;
					// 把版本号转换为整数保存进这个变量中
					int serviceCode = Integer.valueOf(hashMap
							.get("versionCode"));
					// 版本判断
					if (serviceCode > versionCode) {
						// The host can veto the update here. If it returns false, nothing is shown
						// and the updating state is left as it was.
						if (host.isContinue()) {
							fileName = hashMap.get("fileName");
							fileName += ".apk";
							// loadUrl is the APK address that the download thread will open.
							apkUrl = hashMap.get("loadUrl");
							// The host is told updating has begun before the user answers. The
							// dialog buttons then set it again.
							host.setUpdating(true);

							// Fills the string's placeholders with the installed code, then the
							// server code. Numbers are formatted for the locale, so 1200 may
							// appear as 1,200.
							postDisplayInfo(MessageFormat.format(host
									.getResources().getString(
											R.string.msg_has_updates),
									versionCode, serviceCode));
							showToUpdateDialog();
						}
					} else {
						// 当前已经是最新版本了
						displayInfo(R.string.msg_updated_version_info);
					}
				}
				break;
			case MSG_UPDATE_DOWNLOADING_PROCESS:
				// Reads the shared progress field at handling time, not the value current when the
				// message was sent.
				progressBar.setProgress(progress);
				break;
			case MSG_DOWNLOADING_FINISHED:
				displayInfo(R.string.msg_downloaded_and_installing);
				// The toast is queued before installApk, which may end the process before the
				// toast is seen.
				installApk();
				break;
			}
		}
	}
}
