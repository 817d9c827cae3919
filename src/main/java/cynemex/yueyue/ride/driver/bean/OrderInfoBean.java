/*
 * Response wrapper extending BaseBean whose data field carries one OrderInfo for the driver-side
 * order detail.
 */
package cynemex.yueyue.ride.driver.bean;

import cynemex.ride.base.BaseBean;
import cynemex.yueyue.ride.passenger.bean.OrderInfo;

/**
 * 司机端订单详情
 */
public class OrderInfoBean extends BaseBean {

	private static final long serialVersionUID = 1L;
	private OrderInfo data;

	public OrderInfo getData() {
		return data;
	}

	public void setData(OrderInfo data) {
		this.data = data;
	}
}
