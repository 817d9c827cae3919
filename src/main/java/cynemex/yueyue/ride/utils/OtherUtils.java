/*
 * Singleton that sends the user back to MainActivity and then notifies a registered Handler with
 * message what 9. The handler slot holds the last one passed to setListener.
 */
package cynemex.yueyue.ride.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import cynemex.ride.base.BaseActivity;
import cynemex.yueyue.ride.main.ui.MainActivity;

/**
 * @Description: 其他的工具类
 */
public class OtherUtils {

	private static OtherUtils instance;
	private Handler handler;

	private OtherUtils() {
	}

	public static OtherUtils getInstance() {
		if (instance == null) {
			synchronized (OtherUtils.class) {
				if (instance == null) {
					instance = new OtherUtils();
				}
			}
		}
		return instance;
	}

	/**
	 * 设置返回主页时接收消息的handler
	 */
	public void setListener(Handler handler) {
		this.handler = handler;
	}

	private void skip(Context context, boolean isHome) {
		// When already in MainActivity no new activity is started; only the message is sent.
		if (!isHome) {
			Intent intent = new Intent(context, MainActivity.class);
			context.startActivity(intent);
		}

		if (handler != null) {
			handler.sendEmptyMessage(9);
		}
	}

	/**
	 * 处理返回主页的情况
	 */
	public void skip(BaseActivity context) {
		boolean isHome = false;
		// instanceof also matches subclasses of MainActivity.
		if (context instanceof MainActivity) {
			isHome = true;
		}
		skip(context, isHome);
	}

}
