/*
 * Response wrapper extending BaseBean whose data field carries the suggested price as text.
 */
package cynemex.yueyue.ride.passenger.bean;

import cynemex.ride.base.BaseBean;

/**
 * 建议价格
 */
public class PriceBean extends BaseBean {

	private static final long serialVersionUID = 1L;
	private String data;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
