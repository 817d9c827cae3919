/*
 * Holds a login Activity class set at run time and starts it on request; until setLoginAty is
 * called, actionStart only logs.
 */
package cynemex.ride.utils;

import android.content.Context;
import android.content.Intent;

public class LoginUtils {

	@SuppressWarnings("rawtypes")
	private static Class loginAty;

	public LoginUtils() {
	}

	/**
	 * 公开跳转方法，跳转至loginAty.class
	 * 
	 * @param context
	 */
	public static void actionStart(Context context) {
		if (loginAty == null) {
			LogUtils.log("LoginUtils:  loginAty为空");
		} else {
			Intent intent = new Intent(context, loginAty);
			context.startActivity(intent);
		}
	}

	@SuppressWarnings("rawtypes")
	public static void setLoginAty(Class loginAty) {
		LoginUtils.loginAty = loginAty;
	}

}
