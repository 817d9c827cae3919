/*
 * LitePal model storing, for each order, when a driver's answer arrived; extending DataSupport
 * maps each instance to a row in the local database.
 */
package cynemex.yueyue.ride.countdown;

import org.litepal.crud.DataSupport;

/**
 * 本地保存的应答时间，用于 3 分钟自动选司机
 */
public class CountDownBean extends DataSupport {

	// 订单编号
	private String orderId;
	// 收到司机应答的时间（毫秒）
	private long receiveTime;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public long getReceiveTime() {
		return receiveTime;
	}

	public void setReceiveTime(long receiveTime) {
		this.receiveTime = receiveTime;
	}
}
