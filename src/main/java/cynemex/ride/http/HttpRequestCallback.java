package cynemex.ride.http;

import cynemex.ride.base.BaseBean;

/**
 * 网络请求结果回调（都在主线程调用）
 */
public interface HttpRequestCallback {

	/** 收到并解析成功，状态要看 bean 的 status / errCode */
	void success(BaseBean b);

	/** 服务器返回了错误的 HTTP 状态，或返回内容无法解析 */
	void fail();

	/** 网络连接失败 */
	void netError();

	/** 网络超时 */
	void netTimeout();

	/**
	 * Carries no result; outcomes arrive only through the four methods above.
	 */
	void connect();
}
