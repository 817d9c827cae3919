/*
 * Serializable latitude and longitude pair, both doubles, for one nearby vehicle;
 * PassengerHomeInfo lists these as the surrounding cars.
 */
package cynemex.yueyue.ride.driver.bean;

import java.io.Serializable;

/**
 * 周边车辆位置
 */
public class PositionInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	// 纬度
	private double lat;
	// 经度
	private double lng;

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}
}
