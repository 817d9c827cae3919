/*
 * Serializable holder for a list of past OrderInfo entries; Java serialization requires OrderInfo
 * to be serializable as well.
 */
package cynemex.yueyue.ride.passenger.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 历史订单
 */
public class OrderHistoryBean2 implements Serializable {

	private static final long serialVersionUID = 1L;
	// 历史订单
	private List<OrderInfo> orders;

	public List<OrderInfo> getOrders() {
		return orders;
	}

	public void setOrders(List<OrderInfo> orders) {
		this.orders = orders;
	}
}
