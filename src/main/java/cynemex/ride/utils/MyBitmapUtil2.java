/*
 * Loads images into ImageViews through one shared xUtils BitmapUtils. It is set up with a disk
 * cache on external storage, five loader threads, RGB_565 and a default avatar for loading and
 * failures. getInstance builds the loader once but decodes the avatar bitmap on every call.
 * setBitmap shows that bitmap before loading, and the cache lookups return the cached file for a
 * URL when one exists.
 */
package cynemex.ride.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import cynemex.ride.base.R;

/**
 * android-xutils 图片加载框架
 */
public class MyBitmapUtil2 {
	private static MyBitmapUtil2 MyBitmapUtil;
	private static BitmapUtils bitmapUtils;
	private static Bitmap defaultIcon;

	private MyBitmapUtil2() {
	}

	/**
	 * The Context of the first call configures the loader; later contexts are used only to decode
	 * the avatar.
	 */
	public static MyBitmapUtil2 getInstance(Context context) {
		if (MyBitmapUtil == null) {
			synchronized (MyBitmapUtil2.class) {
				if (MyBitmapUtil == null) {
					MyBitmapUtil = new MyBitmapUtil2();
					bitmapUtils = new BitmapUtils(context,
							Environment.getExternalStorageDirectory()
									+ "/YueyueBitmapCache/");
					bitmapUtils.configThreadPoolSize(5);
					bitmapUtils.configDefaultLoadingImage(R.drawable.avatar_default);
					bitmapUtils.configDefaultLoadFailedImage(R.drawable.avatar_default);
					bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
					bitmapUtils.configDiskCacheEnabled(true);
					bitmapUtils.configMemoryCacheEnabled(true);
				}
			}
		}
		InputStream isHos = context.getResources().openRawResource(
				R.drawable.avatar_default);
		defaultIcon = BitmapFactory.decodeStream(isHos);
		try {
			isHos.close();
		} catch (IOException e) {
		}
		return MyBitmapUtil;
	}

	public void setBitmap(ImageView imageView, String Url) {
		// Showing the decoded avatar first replaces whatever the view held before while the load
		// runs.
		imageView.setImageBitmap(defaultIcon);
		setBitmap2(imageView,Url);
	}

	/**
	 * A URL already in the disk cache is displayed from its cached file path. An empty URL, or an
	 * exception from display, falls back to the default avatar.
	 */
	public void setBitmap2(ImageView imageView, String Url) {
		if (StringUtil.isNotEmpty(Url)) {
			file = bitmapUtils.getBitmapFileFromDiskCache(Url);
			if (file != null) {
				bitmapUtils.display(imageView, file.toString());
			} else {
				try {
					bitmapUtils.display(imageView, Url);
				} catch (Exception e) {
					imageView.setImageResource(R.drawable.avatar_default);
				}
			}
		} else {
			imageView.setImageResource(R.drawable.avatar_default);
		}
	}

	private File file;

	/**
	 * 判断图片的uri对应的文件是否已经已经被加载，如果已经加载就返回图片的绝对路径，如果没被加载就返回空
	 * 
	 * @param Url
	 * @return
	 */
	public String getBitmapCachePath(String Url) {
		File f = isLoaded(Url);
		if (null != f) {
			return f.getAbsolutePath();
		}
		return null;
	}

	/**
	 * 判断图片的uri对应的文件是否已经已经被加载，如果已被加载就返回File，否则返回null
	 * 
	 * @param Url
	 * @return
	 */
	public File isLoaded(String Url) {
		return bitmapUtils.getBitmapFileFromDiskCache(Url);
	}

}
