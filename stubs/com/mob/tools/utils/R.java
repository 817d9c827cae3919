/* ShareSDK 所带 MobTools 的替身（stand-in）: 工具方法 */
package com.mob.tools.utils;

import android.content.Context;

import java.io.File;

public class R {

	/** 应用缓存目录下的 ShareSDK 缓存目录（按需带子目录 category），已创建，以 "/" 结尾 */
	public static String getCachePath(Context context, String category) {
		File dir = new File(context.getCacheDir(), category == null ? "ShareSDK" : "ShareSDK/" + category);
		dir.mkdirs();
		return dir.getAbsolutePath() + "/";
	}
}
