/*
 * Keeps one boolean flag in the private "guide" preferences. A missing key reads as false, so
 * isFirst stays true until setNotFirst commits notFirst=true.
 */
package cynemex.yueyue.ride.utils;

import android.content.Context;

/**
 * @Description: 首次启动（引导页）的标记
 */
public class FirstUtils {

	/**
	 * 是否第一次启动（还没在引导页选过身份）
	 */
	public static boolean isFirst(Context context) {
		return !context.getSharedPreferences("guide", Context.MODE_PRIVATE).getBoolean("notFirst", false);
	}

	/**
	 * 引导页已选过身份，以后不再是第一次启动
	 */
	public static void setNotFirst(Context context) {
		context.getSharedPreferences("guide", Context.MODE_PRIVATE).edit().putBoolean("notFirst", true).commit();
	}

}
