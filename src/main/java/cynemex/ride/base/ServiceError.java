/*
 * Maps a server errCode, or an HTTP status, to a Chinese message for the user, with one generic
 * message for every code not listed. getErrorLogMessage puts the code in front of that message for
 * logs.
 */
package cynemex.ride.base;

/**
 * 服务器错误码（errCode，errCode 为 3000 时是 HTTP 状态码）对应的提示文字
 */
public class ServiceError {

	/** 给用户看的提示 */
	public static String getErrorToastMessage(int code) {
		switch (code) {
		case 2000:
			return "登录失效，请重新登录";
		case 3000:
			return "服务器异常，请稍后再试";
		// The IConstants codes must be compile-time int constants that differ from each other and
		// from the literal cases, or this switch will not compile.
		case IConstants.ErrorCode.ERR_GRABBED:
			return "订单已被其他司机抢走";
		case IConstants.ErrorCode.ERR_ORDER_CANCEL:
			return "订单已被乘客取消";
		case IConstants.ErrorCode.ERR_DRIVER3:
			return "该订单已有3位司机抢单";
		case IConstants.ErrorCode.ERR_GRAB_TWICE:
			return "您已经抢过该订单";
		case IConstants.ErrorCode.ERR_PASSENGER_SELF:
			return "不能抢自己发布的订单";
		case 20006:
			return "您还有未完成的订单";
		case 400:
			return "请求参数错误";
		case 401:
		case 403:
			return "没有访问权限";
		case 404:
			return "请求的地址不存在";
		case 408:
			return "请求超时，请稍后再试";
		case 500:
			return "服务器内部错误";
		case 502:
		case 503:
		case 504:
			return "服务器暂时不可用，请稍后再试";
		default:
			return "请求失败，请稍后再试";
		}
	}

	/** 写日志用 */
	public static String getErrorLogMessage(int code) {
		// For 404 this gives "[404] " followed by the not-found message.
		return "[" + code + "] " + getErrorToastMessage(code);
	}
}
