/*
 * Sends a request through RequestDataTask and turns its outcome into one of two ResponseCallback
 * calls. Parameters are flattened into "key=value" strings, and a MyHandler receives the result
 * for the given bean class and request code. The inner HttpRequestCallback decides success from
 * the error code and status. Every other outcome, including network errors and timeouts, ends in
 * getFail.
 */
package cynemex.ride.utils;

import android.content.Context;
import android.util.Log;

import java.util.IdentityHashMap;
import java.util.Map;

import cynemex.ride.base.BaseBean;
import cynemex.ride.base.BasePreference;
import cynemex.ride.base.R;
import cynemex.ride.base.ResponseCallback;
import cynemex.ride.base.ServiceError;
import cynemex.ride.http.HttpRequestCallback;
import cynemex.ride.http.MyHandler;
import cynemex.ride.http.RequestDataTask;

/**
 * 请求网络 请求相关
 */
public class RequestUtils {

	/**
	 * 请求网络
	 * 
	 * @param requestCode
	 *            请求码
	 * @param url
	 *            URL地址
	 * @param method
	 *            请求方式 HttpPost/HttpGet
	 * @param bean
	 *            数据bean类 extends BaseBean
	 * @param callback
	 *            回调
	 * @param params
	 *            请求参数
	 * @param context
	 */
	public static void requestData(int requestCode, String url, int method,
			Class<? extends BaseBean> bean, final ResponseCallback callback,
			IdentityHashMap<String, String> params, final Context context) {
		// IdentityHashMap allows the same key text twice, so repeated parameter names each become
		// their own entry, and this loop does not encode values. Example: {a=1, b=2} gives ["a=1",
		// "b=2"] in the map's iteration order.
		String[] p = new String[params.size()];
		int i = 0;
		for (Map.Entry<String, String> entry : params.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			p[i] = key + "=" + value;
			i++;
		}
		new RequestDataTask(context, new MyHandler(context,
				new HttpRequestCallback() {
					@Override
					public void success(BaseBean object) {
						// Only errCode 0 with status "1", or errCode 20006 with status "5", counts
						// as success, and any other pair falls through to getFail. Example:
						// errCode 0 with status "2" calls getFail and then toasts the message.
						int errCode = object.getErrCode();
						if (errCode == 0) {
							if ("1".equals(object.getStatus())) {
								callback.getResponse(object);
								return;
							}
						} else if (errCode == 20006) {
							if ("5".equals(object.getStatus())) {
								callback.getResponse(object);
								return;
							}
						}
						callback.getFail();
						// Code 2000 clears the stored token, user info and screen flag, then opens
						// the registered login screen.
						if (errCode == 2000) { // 登录时效
							BasePreference.getInstance(context).setToken("");
							BasePreference.getInstance(context).clearUserInfo();
							BasePreference.getInstance(context).setScreen(false);
							ToastUtils.getInstance().toast(R.string.relogin_level);
							// 跳转登录页
							LoginUtils.actionStart(context);
						} else {
							// An empty server message is replaced by the text ServiceError maps to
							// errCode.
							String msg = object.getMessage();
							if (StringUtil.isEmpty(msg))
								msg = ServiceError.getErrorToastMessage(errCode);
							ToastUtils.getInstance().toast(msg);
							Log.e("访问服务器错误", "errCode:" + errCode + "、errMsg:" + msg);
						}
					}

					@Override
					public void fail() {
						callback.getFail();
					}

					@Override
					public void netError() {
						callback.getFail();
					}

					// connect is ignored, so the callback hears only the final outcome.
					@Override
					public void connect() {
					}

					@Override
					public void netTimeout() {
						callback.getFail();
					}
				}, bean, requestCode), url, method).execute(p);
	}

	/**
	 * Shows the loading dialog, then sends the same request as requestData.
	 */
	public static void requestDataWithLoading(int requestCode, String url,
			int method, Class<? extends BaseBean> bean,
			ResponseCallback callback, IdentityHashMap<String, String> params,
			Context context) {
		AlertUtils.showLoadDialog(context);
		requestData(requestCode, url, method, bean, callback, params, context);
	}

}
