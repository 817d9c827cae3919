/*
 * Response wrapper whose data field carries one PassengerDriverInfo; DriverInfoAty casts the INFO
 * response to this type.
 */
package cynemex.yueyue.ride.order.bean;

import java.io.Serializable;

import cynemex.ride.base.BaseBean;

public class PassengerDriverBean extends BaseBean implements Serializable {

	private static final long serialVersionUID = -2856498851693428328L;
	private PassengerDriverInfo data;
	public PassengerDriverInfo getData() {
		return data;
	}
	public void setData(PassengerDriverInfo data) {
		this.data = data;
	}
}
