/*
 * Opens the system SMS composer addressed to a phone number, using an ACTION_SENDTO intent with an
 * smsto: URI.
 */
package cynemex.ride.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class MsgUtils {

	public MsgUtils() {
	}

	/**
	 * 跳转到系统短信页面
	 * 
	 * @param context
	 *            上下文
	 * @param phone
	 *            电话号码
	 */
	public static void skip(Context context, String phone) {
		// The number is appended as given, so a null phone produces the text "smsto:null".
		Uri smsToUri = Uri.parse("smsto:" + phone);
		Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
		context.startActivity(mIntent);
	}

}
