/*
 * Shows short toasts through a stored application context, so init must have run before any toast
 * is shown. The instance holds no state of its own, and the string overload skips null text.
 */
package cynemex.ride.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 提示，MyApplication 里先 init
 */
public class ToastUtils {

	private static ToastUtils instance;
	private static Context mContext;

	private ToastUtils() {
	}

	public static void init(Context context) {
		mContext = context.getApplicationContext();
	}

	public static ToastUtils getInstance() {
		if (instance == null) {
			instance = new ToastUtils();
		}
		return instance;
	}

	public void toast(int resId) {
		Toast.makeText(mContext, resId, Toast.LENGTH_SHORT).show();
	}

	public void toast(String text) {
		if (text != null) {
			Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
		}
	}
}
