/*
 * Application subclass that starts the app's shared services once per process: it keeps a static
 * context, then initialises the Baidu map SDK, JPush push messaging, the toast helper and the
 * location helper, in that order.
 */
package cynemex.yueyue.ride.application;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;

import org.litepal.LitePalApplication;

import cynemex.ride.utils.LocationUtils;
import cynemex.ride.utils.ToastUtils;

/**
 * 
 * <p>
 * Title: MyApplication
 * </p>
 * <p>
 * Description: Application
 * </p>
 * 
 */
public class MyApplication extends LitePalApplication {
	private static Context appContext;

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = this;
		SDKInitializer.initialize(this);
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);
		// Keeps at most 10 JPush notifications shown at once.
		JPushInterface.setLatestNotificationNumber(getApplicationContext(), 10);
		Log.i("RegisterID",JPushInterface.getRegistrationID(this));
		ToastUtils.init(this);
		LocationUtils.getInstance().init(this);
	}

	/**
	 * Returns null until onCreate has run.
	 */
	public static Context getAppContext() {
		return appContext;
	}
}
