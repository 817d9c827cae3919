/*
 * Converts a percentage of the default display's width or height into pixels, either as a raw size
 * or wrapped in LinearLayout parameters. Each call looks up the window service again and keeps no
 * state.
 */
package cynemex.yueyue.ride.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

public class ScreenUtils {

	/**
	 * @param num 百分比
	 */
	public static int getWidth(Context context,int num){
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);

		int width = wm.getDefaultDisplay().getWidth();
		// Multiplying before dividing means integer division truncates only once. A 1080-pixel
		// width at 50 gives 540, while 1080*(50/100) would give 0.
		return width*num/100;
	}
	
	
	public static int getHeight(Context context,int num){
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);

		int height = wm.getDefaultDisplay().getHeight();
		return height*num/100;
	}
	
	
	public static LayoutParams getWidthParam(Context context, int num){
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);

		int width = wm.getDefaultDisplay().getWidth();
		// The width is fixed to the requested share and the height wraps its content, centred
		// horizontally in the parent.
		LayoutParams params = new LinearLayout.LayoutParams(width*num/100, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		return params;
	}
	
	public static LayoutParams getHeightParam(Context context, int num){
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);

		int height = wm.getDefaultDisplay().getHeight();
		// Mirrors getWidthParam: the parent width is kept, the height is the requested share, and
		// the view is centred vertically.
		LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height*num/100);
		params.gravity = Gravity.CENTER_VERTICAL;
		return params;
	}
}
