/*
 * Screen pixel helpers: dip2px adds 0.5 before truncating, so 3dp at density 1.5 gives 4.5 + 0.5 =
 * 5px.
 */
package cynemex.ride.utils;

import android.content.Context;

/**
 * 屏幕尺寸
 */
public class ScreenUtils {

	/** dp 转 px */
	public static int dip2px(float dpValue, Context context) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/** 屏幕宽度（px） */
	public static int getScreenWitdh(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
