/*
 * Response wrapper for the car type search: SelectCarStyleActivity reads the status from BaseBean
 * and the matching CarStyleInfo list from data.
 */
package cynemex.userframe.user.bean;

import java.util.List;

import cynemex.ride.base.BaseBean;
import cynemex.ride.bean.CarStyleInfo;

public class CarStyleBean extends BaseBean {
	private static final long serialVersionUID = 1L;
	private List<CarStyleInfo> data;

	public List<CarStyleInfo> getData() {
		return data;
	}

	public void setData(List<CarStyleInfo> data) {
		this.data = data;
	}
	
	
}
