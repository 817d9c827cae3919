/*
 * Opens the dialer with a number filled in but not called, taking the number from a string or a
 * string resource; the new-task flag lets non-Activity contexts start it.
 */
package cynemex.ride.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 打电话：打开拨号界面
 */
public class PhoneUtils {

	public static void skip(Context context, String phone) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** 号码在字符串资源里 */
	public static void skip(Context context, int resId) {
		skip(context, context.getString(resId));
	}
}
