/*
 * Common envelope fields that MyHandler's Gson parse fills from each server reply; each subclass
 * adds only its own payload field.
 */
package cynemex.ride.base;

import java.io.Serializable;

/**
 * 服务器返回数据的外壳：status、errCode、message、httpStatus，子类只加 data。
 * requestCode 不在 JSON 里，由 MyHandler 填入请求时的 requestId。
 */
public class BaseBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String status;// "1" 成功
	private int errCode;// 0 成功，2000 登录失效，3000 看 httpStatus
	private String message;
	private int httpStatus;
	/**
	 * Stays 0 until MyHandler sets it, so a callback shared by several requests can tell which
	 * request a reply belongs to.
	 */
	private int requestCode;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getErrCode() {
		return errCode;
	}

	public void setErrCode(int errCode) {
		this.errCode = errCode;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getHttpStatus() {
		return httpStatus;
	}

	public void setHttpStatus(int httpStatus) {
		this.httpStatus = httpStatus;
	}

	public int getRequestCode() {
		return requestCode;
	}

	public void setRequestCode(int requestCode) {
		this.requestCode = requestCode;
	}
}
