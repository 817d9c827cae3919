/*
 * Response wrapper extending BaseBean whose data field carries the list of CouponInfo items; it
 * stays null until set.
 */
package cynemex.yueyue.ride.passenger.bean;

import java.util.List;

import cynemex.ride.base.BaseBean;

/**
 * 优惠券列表
 */
public class CouponBean extends BaseBean {

	private static final long serialVersionUID = 1L;
	private List<CouponInfo> data;

	public List<CouponInfo> getData() {
		return data;
	}

	public void setData(List<CouponInfo> data) {
		this.data = data;
	}
}
