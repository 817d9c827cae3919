/*
 * Network check: getActiveNetworkInfo returns null when there is no default network, which gives
 * false, and a network that is still connecting also gives false.
 */
package cynemex.ride.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 应用相关工具
 */
public class AppUtil {

	/** 是否有可用的网络连接 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
