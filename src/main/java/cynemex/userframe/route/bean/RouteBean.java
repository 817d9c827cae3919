/*
 * Server reply that carries a list of RouteInfo in data, on top of the common BaseBean fields.
 */
package cynemex.userframe.route.bean;

import java.util.List;

import cynemex.ride.base.BaseBean;

/**
 * 司机常用路线列表
 */
public class RouteBean extends BaseBean {
	private static final long serialVersionUID = 1L;
	private List<RouteInfo> data;

	public List<RouteInfo> getData() {
		return data;
	}

	public void setData(List<RouteInfo> data) {
		this.data = data;
	}
}
