/* 百度地图 SDK 的替身（stand-in）: SDK 初始化入口，替身无需联网鉴权，只记日志 */
package com.baidu.mapapi;

import android.content.Context;
import android.util.Log;

public class SDKInitializer {

	public static void initialize(Context context) {
		Log.d("SDKInitializer", "百度地图 SDK 替身已初始化: " + context.getPackageName());
	}
}
