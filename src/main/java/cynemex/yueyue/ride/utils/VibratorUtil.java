/*
 * Starts and cancels device vibration through a static Vibrator. Vibrate stores it and Cancel
 * reuses it, so Cancel does nothing before the first Vibrate.
 */
package cynemex.yueyue.ride.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Vibrator;

/**
 * 震动
 * 
 */
public class VibratorUtil {
	private static Vibrator mVib;

	/**
	 * @param activity
	 * @param pattern
	 *            自定义震动规则
	 * @param isRepeat
	 *            是否重复震动
	 */
    @SuppressLint("NewApi")
	public static void Vibrate(Context activity, long[] pattern, boolean isRepeat) {
    	mVib=(Vibrator)activity.getSystemService(Context.VIBRATOR_SERVICE);
    	boolean hasVibrator=true;
    	// hasVibrator exists only from API 11, so older devices are assumed to have a vibrator.
    	if(Build.VERSION.SDK_INT>=11){
    		hasVibrator=mVib.hasVibrator();
    	}
    	if(hasVibrator){
    		// A repeat index of 1 loops from the pattern's second element, and -1 plays the
    		// pattern once.
    		mVib.vibrate(pattern, isRepeat ? 1 : -1);
    	}
	}
	
	/**
	 * 取消震动
	 */
	public static void Cancel() {
		if(mVib!=null){
			mVib.cancel();
		}
	}

}
