/*
 * Delivers the outcome of one request on the main thread. The what code of the posted message
 * chooses fail, netError or netTimeout; on success, Gson parses the reply text into the requested
 * BaseBean subclass. A parse that throws or yields null becomes fail, so success always receives a
 * non-null bean stamped with this handler's requestId.
 */
package cynemex.ride.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import cynemex.ride.base.BaseBean;

/**
 * 在主线程把 RequestDataTask 的结果交给 HttpRequestCallback：
 * 返回内容用 Gson 解析成 entityClass，填上 requestCode 后回调 success。
 */
public class MyHandler extends Handler {

	public static final int WHAT_SUCCESS = 1;// obj = 返回内容
	public static final int WHAT_FAIL = 2;
	public static final int WHAT_NET_ERROR = 3;
	public static final int WHAT_NET_TIMEOUT = 4;

	private final HttpRequestCallback callback;
	private final Class<? extends BaseBean> entityClass;
	private final int requestId;

	public MyHandler(Context context, HttpRequestCallback callback,
			Class<? extends BaseBean> entityClass, int requestId) {
		// Bound to the main looper whatever thread creates the handler, so the callbacks may touch
		// views.
		super(Looper.getMainLooper());
		this.callback = callback;
		this.entityClass = entityClass;
		this.requestId = requestId;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case WHAT_SUCCESS:
			BaseBean bean = null;
			try {
				bean = new Gson().fromJson((String) msg.obj, entityClass);
			} catch (JsonParseException e) {
				// 返回内容不是期望的 JSON
			}
			if (bean == null) {
				callback.fail();
			} else {
				bean.setRequestCode(requestId);
				callback.success(bean);
			}
			break;
		case WHAT_FAIL:
			callback.fail();
			break;
		case WHAT_NET_ERROR:
			callback.netError();
			break;
		case WHAT_NET_TIMEOUT:
			callback.netTimeout();
			break;
		}
	}
}
