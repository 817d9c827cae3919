/*
 * Serializable frequent route used for filtering, identified by id and carrying a flag string and
 * its origin and destination text.
 */
package cynemex.yueyue.ride.driver.bean;

import java.io.Serializable;

/**
 * 筛选用的常用路线
 */
public class ScreenRouteInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	// 路线编号
	private String id;
	// 路线标记
	private String flg;
	// 起点
	private String origin;
	// 终点
	private String dest;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * flg is an opaque string; nothing in this class reads or checks its value.
	 */
	public String getFlg() {
		return flg;
	}

	public void setFlg(String flg) {
		this.flg = flg;
	}

	public String getOrigin() {
		return origin;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}

	public String getDest() {
		return dest;
	}

	public void setDest(String dest) {
		this.dest = dest;
	}
}
