/*
 * Asks the server for the current help-page stamp and tells the caller, through a Handler message,
 * whether the cached help page can still be used. The cached flag and stamp are read from
 * BasePreference before the request, and nothing here writes them back.
 */
package cynemex.yueyue.ride.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.IdentityHashMap;

import cynemex.ride.base.BaseBean;
import cynemex.ride.base.BasePreference;
import cynemex.ride.base.ResponseCallback;
import cynemex.ride.utils.RequestUtils;

/**
 * @Description: 检查帮助页面是否有更新
 */
public class CheckUtils {

	/**
	 * 检查帮助页面是否有更新。结果发给handler：arg1 == 0 页面未更新（用缓存）；arg1 == 1 页面已更新，obj 为新的时间戳
	 * 
	 * @param context
	 * @param type
	 *            1：司机帮助 2：乘客帮助
	 * @param handler
	 */
	public static void check(Context context, int type, final Handler handler) {
		BasePreference preference = BasePreference.getInstance(context);
		final boolean updated;
		final String stamp;
		// Type 2 reads the help1 flag and stamp; any other value, including 1, reads the help0
		// pair.
		if (type == 2) {
			updated = preference.getHelp1();
			stamp = preference.getHelpStamp1();
		} else {
			updated = preference.getHelp0();
			stamp = preference.getHelpStamp0();
		}

		IdentityHashMap<String, String> map = new IdentityHashMap<String, String>();
		map.put("type", String.valueOf(type));
		RequestUtils.requestData(0,
				"http://203.0.113.10/YueYueRideServer/api/common/chkHelp", 1,
				HelpBean.class, new ResponseCallback() {

					@Override
					public void getResponse(BaseBean baseBean) {
						String newStamp = ((HelpBean) baseBean).getData();
						Message msg = handler.obtainMessage();
						// Example: a cached flag of true with stored stamp "A" and server stamp
						// "A" gives arg1 0; a server stamp of "B" gives arg1 1 with obj "B".
						if (updated && stamp.equals(newStamp)) {
							msg.arg1 = 0;
						} else {
							msg.arg1 = 1;
							msg.obj = newStamp;
						}
						handler.sendMessage(msg);
					}

					@Override
					public void getFail() {
						// 检查失败：按未更新处理，先用缓存
						Message msg = handler.obtainMessage();
						msg.arg1 = 0;
						handler.sendMessage(msg);
					}
				}, map, context);
	}

	/**
	 * 帮助页面的时间戳
	 */
	public static class HelpBean extends BaseBean {

		private static final long serialVersionUID = 1L;
		/**
		 * The help-page stamp returned by the server.
		 */
		private String data;

		public String getData() {
			return data;
		}

		public void setData(String data) {
			this.data = data;
		}
	}

}
