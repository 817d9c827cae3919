/*
 * Fetches a remote config.xml on a new thread and writes it over the copy in the app's files
 * directory. Only after the download completes is the path handed to ParseUtils. Every failure,
 * from a non-200 status to a parse error, is only logged.
 */
package cynemex.userframe.user.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import cynemex.ride.base.BasePreference;
import cynemex.ride.parse.ParseUtils;
import cynemex.ride.utils.LogUtils;

/**
 * 远程配置：从服务器下载 config.xml 到应用目录，再交给 ParseUtils 解析并保存（优惠券、保险等开关）
 */
public class ConfigManager {
	private static final String CONFIG_URL = "http://203.0.113.10/YueYueRideServerSystem/config.xml";
	private static final String FILE_NAME = "config.xml";

	private static ConfigManager instance;

	private ConfigManager() {
	}

	public static ConfigManager getInstance() {
		if (instance == null) {
			synchronized (ConfigManager.class) {
				if (instance == null) {
					instance = new ConfigManager();
				}
			}
		}
		return instance;
	}

	/**
	 * 后台下载配置文件，成功后解析
	 */
	public void downloadFile(Context context) {
		// Keeping the application context means the background thread holds no reference to a
		// calling Activity.
		final Context appContext = context.getApplicationContext();
		final String url = BasePreference.getInstance(context).toHostUrl(CONFIG_URL);
		final File file = new File(appContext.getFilesDir(), FILE_NAME);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					download(url, file);
					ParseUtils.getInstance().parse(appContext, file.getAbsolutePath());
				} catch (Exception e) {
					LogUtils.log("下载配置文件失败: " + e.getMessage());
				}
			}
		}).start();
	}

	private void download(String url, File file) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		try {
			// A non-200 status throws before the file is opened, leaving any earlier copy
			// untouched.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception("HTTP " + conn.getResponseCode());
			}
			InputStream is = conn.getInputStream();
			// FileOutputStream truncates the existing file, so a download that breaks midway
			// leaves a partial file; parsing is then skipped.
			OutputStream os = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[4096];
				int len;
				while ((len = is.read(buffer)) != -1) {
					os.write(buffer, 0, len);
				}
			} finally {// 读写中断时也关闭两个流
				os.close();
				is.close();
			}
		} finally {
			conn.disconnect();
		}
	}
}
