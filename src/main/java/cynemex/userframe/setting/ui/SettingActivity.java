/*
 * Activity showing either an embedded "about" web page or a settings list (version, cache size,
 * about), swapping one window's content between the two. Each layout is inflated once and kept,
 * and flags make sure each view is wired only on first display. Tapping the version item sends an
 * update request; getResponse compares the reply with the installed version code and offers a
 * dialog whose accept button starts an AsyncTask. That task downloads the package to a fixed path,
 * reports progress through a custom notification, then opens the installer. showNotify must run
 * before the other notify methods, which use the objects it creates.
 */
package cynemex.userframe.setting.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import cynemex.ride.base.BaseActivity;
import cynemex.ride.base.BaseBean;
import cynemex.ride.base.IConstants;
import cynemex.ride.utils.SettingManager;
import cynemex.ride.utils.StringUtil;
import cynemex.userframe.R;
import cynemex.userframe.setting.bean.VersionBean;
import cynemex.userframe.setting.bean.VersionInfo;
import cynemex.userframe.user.utils.AnimUtils;

/**
 * Starts on the web page; BaseActivity delivers clicks to onClick and replies to getResponse.
 */
public class SettingActivity extends BaseActivity {

	private View webLayout, settingLayout;
	private WebView webView;
	private String webUrl;
	/**
	 * ifWebsite records which view is showing; the two Setup flags mark which views have already
	 * been wired.
	 */
	private boolean ifWebsite, ifWebsiteSetup, ifSettingSetup;
	/**
	 * Value TextViews in the same order as the settings items; index 1 is the cache size that
	 * clearCache refreshes.
	 */
	private ArrayList<TextView> valueList;

	private Context mContext;

	/**
	 * Passes true to AnimUtils.setAnim, while both exit paths pass false.
	 */
	public static void actionStart(Activity context) {
		Intent intent = new Intent(context, SettingActivity.class);
		context.startActivity(intent);
		AnimUtils.setAnim(context, true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		switchUI(true);
	}

	private void switchUI(boolean ifWebsite) {
		this.ifWebsite = ifWebsite;
		if (ifWebsite) {
			// Inflating lazily and reusing the view keeps the WebView's page and the settings
			// state across switches.
			if (webLayout == null) {
				webLayout = LayoutInflater.from(mContext).inflate(
						R.layout.activity_website, null);
			}
			setContentView(webLayout);
			initWebUI();
		} else {
			if (settingLayout == null) {
				settingLayout = LayoutInflater.from(mContext).inflate(
						R.layout.activity_setting2, null);
			}
			setContentView(settingLayout);
			initSettingUI();
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebUI() {
		showModuleTitle(getResources().getString(R.string.setting_about_us));
		// On later visits only reload the about page when the user has navigated away from it or
		// no URL is recorded.
		if (ifWebsiteSetup) {
			if (StringUtil.isEmpty(webUrl)) {
				setWebSite();
			} else if (!webUrl.equals("http://www.about-page.example/about/")) {
				setWebSite();
			}
		} else {
			final ProgressBar pBar = (ProgressBar) findViewById(R.id.progressBar);
			webView = (WebView) findViewById(R.id.webView);

			WebSettings settings = webView.getSettings();
			settings.setJavaScriptEnabled(true);
			settings.setUseWideViewPort(true);
			settings.setLoadWithOverviewMode(true);
			settings.setBuiltInZoomControls(true);

			setWebSite();
			webView.setWebChromeClient(new WebChromeClient() {
				@Override
				public void onProgressChanged(WebView view, int newProgress) {
					pBar.setProgress(newProgress);
					super.onProgressChanged(view, newProgress);
				}
			});
			// Records each followed link in webUrl so initWebUI can tell whether the about page is
			// still shown; returning the default lets the WebView load the link itself.
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					webUrl = url;
					return super.shouldOverrideUrlLoading(view, url);
				}
			});
			// Set only after the clients are attached, so a repeat visit never reaches the reload
			// branch with webView unset.
			ifWebsiteSetup = true;
		}
	}

	private void setWebSite() {
		webUrl = "http://www.about-page.example/about/";
		webView.loadUrl(webUrl);
	}

	private void initSettingUI() {
		showModuleTitle(getResources().getString(R.string.settings));
		if (ifSettingSetup) {
		} else {
			// itemId, itemText and itemValue are index-aligned; the third item has an empty value.
			int[] itemId = { R.id.settingVersion, R.id.settingClear_cache,
					R.id.settingAbout_us };
			String[] itemText = getResources().getStringArray(R.array.setting_text);
			String[] itemValue = null;
			try {
				itemValue = new String[] {
						getString(R.string.setting_version,SettingManager.getVersionName(this)),
						SettingManager.getTotalCacheSize(this), "", };
			} catch (Exception e) {
				e.printStackTrace();
			}

			valueList = new ArrayList<TextView>();
			for (int i = 0; i < itemId.length; i++) {
				View item = findViewById(itemId[i]);
				((TextView) item.findViewById(R.id.item_text)).setText(itemText[i]);
				valueList.add((TextView) item.findViewById(R.id.item_value));
				valueList.get(i).setText(itemValue[i]);
				item.setOnClickListener(this);
			}
			ifSettingSetup = true;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.settingVersion) {
			// Passes 0 as the request code and VersionBean as the reply type, with this activity
			// as the callback.
			requestData(0, "http://203.0.113.10/YueYueRideServerSystem/update.txt",
					2, VersionBean.class, this, null);
		} else if (id == R.id.settingClear_cache) {
			clearCache();
		} else if (id == R.id.settingAbout_us) {
			switchUI(true);
		}
	}

	public void btnLogout(View v) {
		Toast.makeText(this, getResources().getString(R.string.setting_logout),
				Toast.LENGTH_SHORT).show();
	}

	private void clearCache() {
		SettingManager.clearAllCache(this);
		makeToast(R.string.setting_clear_success);
		// Shown as the size if reading the cache size throws after clearing.
		String size = "0k";
		try {
			size = SettingManager.getTotalCacheSize(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		valueList.get(1).setText(size);
	}

	@Override
	public void topLeftClick(View view) {
		finish();
		AnimUtils.setAnim(this, false);
	}

	@Override
	public void onBackPressed() {
		finish();
		AnimUtils.setAnim(this, false);
	}

	@Override
	public void getResponse(BaseBean baseBean) {
		// Only request code 1 is handled as a version reply; any other code shows an error toast.
		if (baseBean.getRequestCode() == 1) {
			VersionBean bean = (VersionBean) baseBean;
			VersionInfo info = bean.getVersionInfo();
			// A dialog appears only when the remote version number is strictly greater than the
			// installed version code.
			if (info.getVersionNo() > SettingManager.getVersionCode(this)) {
				showAlertDialog(info);
			} else {
				Toast.makeText(this, "已是最新版本", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this, "出现异常", Toast.LENGTH_SHORT).show();
		}
	}

	private void showAlertDialog(final VersionInfo info) {
		final String versionName = info.getVersionName();
		final String publicTime = info.getPublicTime();
		// The package size is in kilobytes, so it is scaled to bytes before formatting, e.g. 2048
		// becomes 2097152.
		String size = SettingManager.getFormatSize(Integer
				.valueOf(info.getPackageSize()) * 1024);
		final String content = info.getContent();

		new AlertDialog.Builder(this)
				.setTitle("版本更新")
				.setMessage(
						"约约顺风车内测版本V" + versionName + "\n发布时间:" + publicTime
								+ "\n应用大小:" + size + "\n" + content)
				.setPositiveButton("体验新版", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						downloadApk(info);
					}
				}).setNegativeButton("以后再说", null).show();
	}

	/**
	 * Created by showNotify and shared by every notify method; all of them use id 1234, so each
	 * call replaces the same notification.
	 */
	private NotificationManager mNotifyMgr;
	private Notification mNotify;
	private RemoteViews mViews;
	/**
	 * Expected package size in bytes, set by downloadApk before the task starts and used as the
	 * divisor for progress percentages.
	 */
	private int length;

	private void downloadApk(VersionInfo info) {
		length = info.getPackageSize() * 1024;
		new UpgradTask().execute(new String[] { info.getDownloadUrl() });
	}

	/**
	 * Runs on a worker thread and returns the saved file path, or null on any failure.
	 */
	@SuppressWarnings("deprecation")
	class UpgradTask extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
			showNotify();
		}

		@Override
		protected String doInBackground(String... params) {
			InputStream is = null;
			FileOutputStream fos = null;
			// i is the byte count of the last read and j is how many progress updates have been
			// published so far.
			int i = -1, j = 0;
			int downloadLength = 0;// 已下载字符长度
			HttpURLConnection conn = null;

			try {
				URL url = new URL(params[0]);
				conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(25 * 1000);
				conn.setReadTimeout(25 * 1000);
				// Any status other than 200 skips the download and falls through to return null.
				if (conn.getResponseCode() == 200) {
					is = conn.getInputStream();

					byte[] buffer = new byte[1024];

					File upgradeFile = new File(IConstants.Download.Apk_Path);
					// Creates the parent directories on first download so the FileOutputStream can
					// open the path.
					if (!upgradeFile.exists()) {
						upgradeFile.getParentFile().mkdirs();
					}
					fos = new FileOutputStream(IConstants.Download.Apk_Path);
					// Progress is published each time the percentage reaches j*8; with length
					// 100000 the first 1024-byte chunk gives 1% (at least 0) and the next update
					// waits for 8192 bytes (8%). The 100L factor keeps the multiplication in long
					// so large files do not overflow int.
					while (-1 != (i = is.read(buffer))) {
						downloadLength += i;
						fos.write(buffer, 0, i);

						// 每下载约8%更新一次进度
						if ((downloadLength * 100L / length >= (j * 8))) {
							j++;
							publishProgress(downloadLength);
						}
					}
					// Marks the bar as full on success before returning the path.
					completeNotify();
					return IConstants.Download.Apk_Path;// 下载完成
				}

			} catch (MalformedURLException e) {
			} catch (IOException e) {
			} finally {
				if (null != is) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (null != fos) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (null != conn) {
					conn.disconnect();
				}
			}
			// Reached after a non-200 status or a swallowed exception; the streams and connection
			// are already closed in finally.
			return null;// 下载失败
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			updateNotify(values[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			// Removes the progress notification so it does not remain after a failed download.
			if (result == null) {// 下载失败：不安装残缺或不存在的文件
				mNotifyMgr.cancel(1234);
				Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
				return;
			}
			// The installer is opened right away, and finishNotify lets a tap on the notification
			// open it again.
			finishNotify();
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(IConstants.Download.Apk_Path)),
					"application/vnd.android.package-archive");
			mContext.startActivity(intent);
		}
	}

	/**
	 * 完成通知
	 */
	private void completeNotify() {
		mViews.setProgressBar(R.id.progressBar1, 100, 100, false);
		mViews.setTextViewText(R.id.textView1, "100%");
		mNotifyMgr.notify(1234, mNotify);
	}

	/**
	 * 更新通知
	 * 
	 * @param downloadLength 已下载字节数
	 */
	private void updateNotify(int downloadLength) {
		// Percentage for the label, e.g. 50000 of 100000 bytes gives 50; the bar itself uses raw
		// bytes, with length as its maximum.
		int p = (int) (downloadLength * 100L / length);
		mViews.setProgressBar(R.id.progressBar1, length, downloadLength, false);
		mViews.setTextViewText(R.id.textView1, p + "%");
		mNotifyMgr.notify(1234, mNotify);
	}

	/**
	 * 下载完成通知
	 */
	private void finishNotify() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(IConstants.Download.Apk_Path)),
				"application/vnd.android.package-archive");

		PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, intent,
				0);
		mNotify.contentIntent = contentIntent;
		mNotifyMgr.notify(1234, mNotify);
	}

	/**
	 * 显示通知栏下载
	 */
	private void showNotify() {
		mNotifyMgr = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// An empty Intent, so tapping the notification during the download opens nothing;
		// finishNotify later swaps in the installer intent.
		Intent intent = new Intent();
		PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0,
				intent, 0);

		mViews = new RemoteViews(mContext.getPackageName(), R.layout.custom_notification);

		mNotify = new NotificationCompat.Builder(mContext)
				.setSmallIcon(R.drawable.logo).setTicker("下载新版本")
				.setWhen(System.currentTimeMillis()).setContent(mViews)
				.setContentIntent(contentIntent).getNotification();
		mNotifyMgr.notify(1234, mNotify);
	}
}
