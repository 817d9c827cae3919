/*
 * Debug logging under one fixed tag; String.valueOf turns a null message into "null".
 */
package cynemex.ride.utils;

import android.util.Log;

/**
 * 调试日志
 */
public class LogUtils {

	private static final String TAG = "yueyue";

	public static void log(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}
}
