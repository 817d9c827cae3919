/*
 * Response wrapper extending BaseBean whose data field carries one OrderInfo for an order's
 * detail.
 */
package cynemex.yueyue.ride.order.bean;

import cynemex.ride.base.BaseBean;
import cynemex.yueyue.ride.passenger.bean.OrderInfo;

/**
 * 订单详情
 */
public class OrderDetailBean extends BaseBean {

	private static final long serialVersionUID = 1L;
	private OrderInfo data;

	public OrderInfo getData() {
		return data;
	}

	public void setData(OrderInfo data) {
		this.data = data;
	}
}
