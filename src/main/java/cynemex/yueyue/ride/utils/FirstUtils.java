package cynemex.yueyue.ride.utils;

import android.content.Context;

import cynemex.ride.base.BasePreference;

/**
 * @Description: 首次启动（引导页）的标记
 */
public class FirstUtils {

	/**
	 * 引导页已选过身份，以后不再是第一次启动
	 */
	public static void setNotFirst(Context context) {
		BasePreference.getInstance(context).setFirstLoad(false);
	}

}
