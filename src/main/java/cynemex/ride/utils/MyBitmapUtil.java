/*
 * Loads remote images into ImageView widgets through one shared Volley request queue. It shows a
 * default avatar while loading, on failure, or when the URL is rejected. The queue is built from
 * the context passed to the first getInstance call, and later contexts are ignored.
 */
package cynemex.ride.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

import java.io.File;

import cynemex.ride.base.R;

/**
 * 下载图片
 */
public class MyBitmapUtil {

    private static MyBitmapUtil MyBitmapUtil;
    private File file;
    private static RequestQueue queue;

    private MyBitmapUtil() {
    }

    /**
     * Double-checked locking: the second null test inside the lock stops two threads that both
     * passed the first test from each building an instance and a queue.
     */
    public static MyBitmapUtil getInstance(Context context) {
        if (MyBitmapUtil == null)
            synchronized (MyBitmapUtil.class) {
                if (MyBitmapUtil == null) {
                    MyBitmapUtil = new MyBitmapUtil();
                    queue = Volley.newRequestQueue(context);
                }
            }
        return MyBitmapUtil;
    }

    public void downloadImage(ImageView imageView, String imageUrl, int width) {
        if (StringUtil.isNotEmpty(imageUrl)) {
            // 创建ImageLoader
            ImageLoader imageLoader = new ImageLoader(queue, new ImageLoader.ImageCache() {

                // Capacity counts entries, since sizeOf is not overridden, so at most 50 bitmaps.
                // A new cache is made on every call, so it serves only this loader.
                private LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
                        50);

                @Override
                public void putBitmap(String key, Bitmap value) {
                    cache.put(key, value);
                }

                @Override
                public Bitmap getBitmap(String key) {
                    return cache.get(key);
                }
            });
            ImageLoader.ImageListener listener = ImageLoader.getImageListener(
                    imageView, R.drawable.avatar_default,
                    R.drawable.avatar_default);
            // A maxHeight of 0 leaves height unbounded, so only width limits the decoded size.
            imageLoader.get(imageUrl, listener, width, 0 /* maxHeight */);
        } else {
            // When StringUtil.isNotEmpty rejects the URL, no request is made and the default
            // avatar is shown directly.
            imageView.setImageResource(R.drawable.avatar_default);
        }
    }

}
