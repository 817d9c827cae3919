/*
 * Shrinks an image file by a power-of-two sample factor, writes it as a quality-80 JPEG under the
 * external storage directory, and returns the new file's path.
 */
package cynemex.userframe.user.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 压缩图片：按比例缩小后存成 jpg，供上传
 */
public class ZoomBitmap {

	/**
	 * 把 srcPath 的图片按 2 的倍数缩小（inSampleSize），缩到最接近 size x size*5/3（如 480x800）
	 * 而不小于它，存成 jpg 到 SD 卡 /cynemex/subDir/ 下，返回新文件的路径
	 */
	public static String getSmallBitmap(String srcPath, String subDir, int size)
			throws IOException {
		int maxLong = size * 5 / 3;
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first decode reads only the width and height, without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, options);
		int shortSide = Math.min(options.outWidth, options.outHeight);
		int longSide = Math.max(options.outWidth, options.outHeight);
		int inSampleSize = 1;
		// Doubles the factor while halving once more still keeps both sides at or above the
		// target. Example: size 480 (maxLong 800) and a 1920x2560 image give 2, decoding at
		// 960x1280.
		while (shortSide / (inSampleSize * 2) >= size
				&& longSide / (inSampleSize * 2) >= maxLong) {
			inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = inSampleSize;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
		if (bitmap == null) {
			throw new FileNotFoundException("无法读取图片: " + srcPath);
		}

		File dir = new File(Environment.getExternalStorageDirectory()
				+ "/cynemex/" + subDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File out = new File(dir, "small_" + new File(srcPath).getName());
		FileOutputStream fos = new FileOutputStream(out);
		// The stream is closed and the bitmap recycled even if compress throws.
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
		} finally {
			fos.close();
			bitmap.recycle();
		}
		return out.getAbsolutePath();
	}
}
