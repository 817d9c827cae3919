/*
 * Backs the settings screen: version values come from the package manager, and the cache functions
 * cover the app's internal and external cache directories. The external directory is counted or
 * cleared only while external storage is mounted. Sizes are summed recursively, then turned into
 * text by getFormatSize.
 */
package cynemex.ride.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 设置页：版本号、缓存大小和清除缓存
 */
public class SettingManager {

	public static String getVersionName(Context context) {
		return PackageUtils.getVersionName(context);
	}

	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/** 内部缓存和外部缓存目录的总大小，如 "1.25MB" */
	public static String getTotalCacheSize(Context context) throws Exception {
		long size = getFolderSize(context.getCacheDir());
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			size += getFolderSize(context.getExternalCacheDir());
		}
		return getFormatSize(size);
	}

	public static void clearAllCache(Context context) {
		deleteDir(context.getCacheDir());
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			deleteDir(context.getExternalCacheDir());
		}
	}

	/** 字节数转成 "0K"、"12.5KB"、"1.25MB"、"1.2GB" */
	public static String getFormatSize(double size) {
		// Each unit is tried in turn: 12800 bytes is 12.5 KB, shown as "12.50KB"; 1310720 bytes is
		// 1.25 MB, shown as "1.25MB"; anything under 1024 bytes is "0K".
		double kiloByte = size / 1024;
		if (kiloByte < 1) {
			return "0K";
		}
		double megaByte = kiloByte / 1024;
		if (megaByte < 1) {
			return round(kiloByte) + "KB";
		}
		double gigaByte = megaByte / 1024;
		if (gigaByte < 1) {
			return round(megaByte) + "MB";
		}
		return round(gigaByte) + "GB";
	}

	private static String round(double value) {
		// Always keeps two decimals with half-up rounding, so 1.2 becomes "1.20".
		return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	private static long getFolderSize(File file) {
		long size = 0;
		if (file != null && file.exists()) {
			File[] children = file.listFiles();
			// listFiles returns null for a plain file, so the file's own length is counted
			// instead.
			if (children == null) {
				return file.length();
			}
			for (File child : children) {
				size += getFolderSize(child);
			}
		}
		return size;
	}

	/** 删除目录里的内容（目录本身保留） */
	private static void deleteDir(File dir) {
		if (dir != null && dir.isDirectory()) {
			for (File child : dir.listFiles()) {
				// Children are emptied first because File.delete cannot remove a directory that is
				// not empty.
				deleteDir(child);
				child.delete();
			}
		}
	}
}
