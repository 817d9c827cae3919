/*
 * Reads the installed version name from the package manager, returning an empty string when the
 * package lookup fails.
 */
package cynemex.ride.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用包信息
 */
public class PackageUtils {

	/** 版本名，如 "2.0.1"；取不到时返回 "" */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
