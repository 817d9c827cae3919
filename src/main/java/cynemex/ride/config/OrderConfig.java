/*
 * Maps a driver order status code to its Chinese display label, returning an empty string for any
 * unmatched code; the grab case reads its value from IConstants.DriverStatus and the others from
 * DriverStatusNew.
 */
package cynemex.ride.config;

import cynemex.ride.base.IConstants;

/**
 * 司机端订单状态的显示文字（状态值见 IConstants.DriverStatusNew）
 */
public class OrderConfig {

	public static String getStatusMessage(int status) {
		switch (status) {
		case IConstants.DriverStatusNew.wait:
			return "等待乘客确认";
		case IConstants.DriverStatus.grap:
			return "已抢单";
		case IConstants.DriverStatusNew.makesure:
			return "乘客已确认";
		case IConstants.DriverStatusNew.begin:
			return "行程中";
		case IConstants.DriverStatusNew.waitPay:
			return "等待支付";
		case IConstants.DriverStatusNew.history:
			return "已完成";
		case IConstants.DriverStatusNew.fail:
			return "抢单失败";
		case IConstants.DriverStatusNew.payed:
			return "已支付";
		case IConstants.DriverStatusNew.passengerCancel:
			return "乘客已取消";
		default:
			return "";
		}
	}
}
