/*
 * Response wrapper extending BaseBean whose data field carries the OrderInfo returned by a grab or
 * other order action.
 */
package cynemex.yueyue.ride.driver.bean;

import cynemex.ride.base.BaseBean;
import cynemex.yueyue.ride.passenger.bean.OrderInfo;

/**
 * 抢单、订单操作的结果
 */
public class GrabOrderBean extends BaseBean {

	private static final long serialVersionUID = 1L;
	private OrderInfo data;

	public OrderInfo getData() {
		return data;
	}

	public void setData(OrderInfo data) {
		this.data = data;
	}
}
