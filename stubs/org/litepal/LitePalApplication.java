/* LitePal 的替身（stand-in）: Application 基类，保存应用上下文供 getContext() 取用 */
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {

	private static Context sContext;

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		sContext = base;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		sContext = getApplicationContext();
	}

	/** 应用上下文 */
	public static Context getContext() {
		return sContext;
	}
}
