/*
 * Checks the server for a newer version with a Volley GET and shows an update dialog. If the user
 * accepts, it downloads the APK in an AsyncTask and shows progress in a custom notification. The
 * flow is checkUpgrade, then onResponse, then parse, then the dialog, upgrade and UpgradTask. When
 * the download ends, the APK's package name and signatures are compared with the running app
 * before the installer opens. checkUpgrade must run first, because it sets mContext, which every
 * later step uses; parse then sets apkurl and length for the download, and showNotify creates the
 * notification fields the other notify methods update.
 */
package cynemex.userframe.user.utils;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import cynemex.ride.base.AppManager;
import cynemex.ride.base.BasePreference;
import cynemex.ride.utils.LogUtils;
import cynemex.ride.utils.ToastUtils;
import cynemex.userframe.R;

public final class UpgradeManager {

	/**
	 * Replaced by each checkUpgrade call. parse builds AlertDialogs with it, so it needs to be an
	 * Activity context.
	 */
	private Context mContext;
	private static  UpgradeManager instance = new UpgradeManager();
	private String apkurl;
	/**
	 * Expected download size: the server's fileSize value times 1024. It is the divisor for
	 * percentages, so it must be positive.
	 */
	private int length;
	private NotificationManager mNotifyMgr;
	private Notification mNotify;
	private RemoteViews mViews;
	/**
	 * Cleared after the first prompt, so an update with isUsed true prompts only once until the
	 * flag is set again.
	 */
	private boolean isFirst;//首次开启软件
	/**
	 * Created on the first check from the application context and reused afterwards.
	 */
	private RequestQueue queue;// 版本检测共用的请求队列

	public void setIsFirst(boolean isFirst) {
		this.isFirst = isFirst;
	}

	/**
	 * A fixed path, so each download overwrites the previous file.
	 */
	private static final String UPGRADE_APK_PATH = Environment
			.getExternalStorageDirectory() + "/yueyue/约约顺风车.apk";

	private Response.Listener<String> listener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			LogUtils.log("response=" + response);
			JSONObject object = null;
			try {
				object = new JSONObject(response);
				// A non-zero errCode shows the server's message. Otherwise "data" holds a JSON
				// string that is parsed a second time.
				int code = object.getInt("errCode");
				if (code != 0) {
					String msg = object.getString("message");
					ToastUtils.getInstance().toast(msg);
				} else {
					String result = object.getString("data");
					LogUtils.log("result=" + result);
					JSONObject rObject = new JSONObject(result);
					boolean update = rObject.getBoolean("update");
					// 只有在有更新的情况下，才进一步考虑是否显示
					if (!update) {
						LogUtils.log("已是最新版本");
					} else {
						boolean isUsed = rObject.getBoolean("isUsed");
						// 如果不是强制升级，并且不是首次开启软件弹出提示，则直接return，不进行提示
						if (!(!isUsed || (isUsed && isFirst))) {
							LogUtils.log("非强制升级版本，不重复弹出提示");
							return;
						}
						isFirst = false;

						parse(rObject, isUsed);
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
	private Response.ErrorListener errorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {

			LogUtils.log("请求失败");
		}
	};

	private UpgradeManager() {
	};

	public static UpgradeManager getInstance() {
		return instance;
	}

	/**
	 * Returns the installed versionCode, or 0 if the package lookup fails; it is sent to the
	 * server as versionNo.
	 */
	private int getCurrVersion() {
		int version = 0;
		PackageManager pm = mContext.getPackageManager();
		PackageInfo info;
		try {
			info = pm.getPackageInfo(mContext.getPackageName(),
					0);
			version = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {

		}
		return version;
	}

	/**
	 * 校验下载的安装包与当前应用的包名和签名一致
	 */
	private boolean hasSameSignature(String apkPath) {
		PackageManager pm = mContext.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apkPath,
				PackageManager.GET_SIGNATURES);
		// The archive info is null when the file is missing or cannot be parsed as a package, and
		// that counts as a mismatch, as does an archive with no signatures.
		if (archive == null || archive.signatures == null
				|| archive.signatures.length == 0) {
			return false;
		}
		try {
			PackageInfo current = pm.getPackageInfo(mContext.getPackageName(),
					PackageManager.GET_SIGNATURES);
			// Arrays.equals compares the signature arrays element by element, so order and count
			// must match as well.
			return current.packageName.equals(archive.packageName)
					&& Arrays.equals(current.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 检测版本更新
	 */
	public void checkUpgrade(Context context) {

		LogUtils.log("执行checkUpgrade");

		mContext = context;
		if (queue == null) {
			queue = Volley.newRequestQueue(mContext.getApplicationContext());
		}
		// UrlUtils.getURL appends platform and versionNo as query parameters, and toHostUrl then
		// adjusts the URL using stored preferences.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("platform", "android");
		map.put("versionNo", getCurrVersion() + "");
		String url = BasePreference.getInstance(mContext).toHostUrl(
				UrlUtils.getURL("http://203.0.113.10/RideServer/api/common/version", map));
		LogUtils.log("url: " + url);
		StringRequest request = new StringRequest(Request.Method.GET, url, listener,
				errorListener);
		queue.add(request);
	}

	/**
	 * 解析检测版本服务器返回的数据
	 * 
	 * @param info
	 * @param isUsed
	 */
	private void parse(JSONObject info, boolean isUsed) {

		try {
			apkurl = info
					.getString("updUrl");
			// length is set here before any download starts, because UpgradTask and updateNotify
			// divide by it.
			length = (int) info.getDouble("fileSize") * 1024;
			String content = info.getString("updContent");

			// With isUsed true the dialog offers download or later. Otherwise it offers only
			// download, and choosing it also finishes all activities. Neither dialog can be
			// cancelled with back.
			if (isUsed) {
				new AlertDialog.Builder(mContext)
						.setTitle("软件版本更新")
						.setMessage(content)
						.setPositiveButton("后台下载",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// 开启线程下载更新文件
										upgrade(apkurl);

									}
								})
						.setNegativeButton("以后再说", null).setCancelable(false)
						.show();
			} else {
				new AlertDialog.Builder(mContext)
						.setTitle("软件版本更新")
						.setMessage(content)
						.setPositiveButton("后台下载",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// 开启线程下载更新文件
										upgrade(apkurl);
										// 退出app
										AppManager.getAppManager()
												.finishAllActivity();

									}

								}).setCancelable(false).show();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void upgrade(String apkurl) {

		// Each call creates a new task, since an AsyncTask instance can be executed only once.
		new UpgradTask().execute(apkurl);

	}

	/**
	 * 完成下载
	 */
	private void completeNotify() {

		// Forces the bar and text to 100% regardless of the last published progress.
		mViews.setProgressBar(R.id.progressBar1, 100, 100, false);
		mViews.setTextViewText(R.id.textView1, "100%");
		mViews.setTextViewText(R.id.textView2, "已完成下载");
		mNotifyMgr.notify(12345, mNotify);
	}

	/**
	 * 更新通知栏信息
	 */
	private void updateNotify(int progress) {

		// The 100L keeps the multiplication in long range. For example, progress 1024 with length
		// 2048 gives 50%. The bar uses length as its max, so the bar and the text use the same
		// scale.
		int n = (int) ((progress * 100L) / length);
		mViews.setProgressBar(R.id.progressBar1, length, progress, false);
		mViews.setTextViewText(R.id.textView1, n + "%");
		mViews.setTextViewText(R.id.textView2, "正在下载最新版本");
		mNotifyMgr.notify(12345, mNotify);
	}

	/**
	 * 下载完成
	 */
	private void finishNotify() {
		// 安装apk
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Tapping the notification opens the downloaded APK in the installer. FLAG_AUTO_CANCEL
		// replaces the ongoing flag, so the notification can now be dismissed and goes away when
		// tapped.
		intent.setDataAndType(Uri.fromFile(new File(UpgradeManager.UPGRADE_APK_PATH)),
				"application/vnd.android.package-archive");
		PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0,
				intent, 0);

		mNotify.contentIntent = contentIntent;
		mNotify.flags = Notification.FLAG_AUTO_CANCEL;

		mNotifyMgr.notify(12345, mNotify);
	}

	/**
	 * 显示通知
	 */
	private void showNotify() {
		// 创建一个NotificationManager的引用
		mNotifyMgr = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// 定义Notification的各种属性
		mViews = new RemoteViews(mContext.getPackageName(),
				R.layout.custom_notification);// 加载自定义的通知布局

		// R.drawable.notify_logo为通知栏上的图标
		mNotify = new NotificationCompat.Builder(mContext)
				.setSmallIcon(R.drawable.notify_logo)
				.setTicker("下载新版本")
				.setWhen(System.currentTimeMillis()).setContent(mViews).getNotification();

		// Ongoing, so the user cannot swipe it away during the download.
		mNotify.flags = Notification.FLAG_ONGOING_EVENT;

		// Every method uses id 12345, so each call updates the one notification instead of adding
		// another.
		mNotifyMgr.notify(12345, mNotify);
	}

	/**
	 * onPreExecute runs on the UI thread before doInBackground, so the notification fields exist
	 * before any progress is published.
	 */
	class UpgradTask extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
			// 显示通知
			showNotify();
		}

		@Override
		protected String doInBackground(String... params) {
			URL url = null;
			HttpURLConnection conn = null;
			InputStream input = null;
			FileOutputStream fos = null;

			try {
				url = new URL(params[0]);
				conn = (HttpURLConnection) url.openConnection();

				// Uses 25-second connect and read timeouts. A non-200 response skips writing and
				// completeNotify, but onPostExecute still runs and judges the file.
				conn.setConnectTimeout(25000);
				conn.setReadTimeout(25000);
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {

					input = conn.getInputStream();
					int len = 0;
					byte[] buffer = new byte[1024];

					File upgradeFile = new File(UpgradeManager.UPGRADE_APK_PATH);
					// Creates the parent directory if the file does not exist yet.
					if (!upgradeFile.exists()) {
						// 建立相关的文件路径
						upgradeFile.getParentFile().mkdirs();
					}
					fos = new FileOutputStream(UpgradeManager.UPGRADE_APK_PATH);

					int current = 0; // 当前的下载进度
					int times = 0;
					while (-1 != (len = input.read(buffer))) {
						current += len;
						fos.write(buffer, 0, len);
						// Limits updates to roughly every 8%. times counts how many steps have
						// been published, so a chunk publishes once its percentage reaches times
						// times 8. For example, with length 100000, publishing happens at the
						// first chunk, then at 8000 bytes, at 16000 bytes, and so on.
						if ((current * 100L / length) >= (times * 8)) {
							times++;
							publishProgress(current);
						}

					}
					// 下载完毕通知之
					completeNotify();
				}
			} catch (MalformedURLException e) {
			} catch (IOException e) {
			} finally {

				// Both streams are closed in finally so the file handle is released on every path.
				if (input != null) {
					try {
						input.close();
						input = null;
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (fos != null) {
					try {
						fos.close();
						fos = null;
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

			}

			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

			updateNotify(values[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the UI thread. A file that fails the check is deleted, its notification is
			// removed, and a failure toast is shown.
			if (!hasSameSignature(UpgradeManager.UPGRADE_APK_PATH)) {
				new File(UpgradeManager.UPGRADE_APK_PATH).delete();
				mNotifyMgr.cancel(12345);
				ToastUtils.getInstance().toast("下载失败");
				return;
			}
			// 完成更新
			finishNotify();

			// Besides the notification's tap action, the installer is also opened right away.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(UpgradeManager.UPGRADE_APK_PATH)),
					"application/vnd.android.package-archive");
			mContext.startActivity(intent);
		}

	}
}
