/*
 * An order endpoint, start or end, given as address text, city, district and a latitude/longitude
 * pair; the coordinates are doubles that read 0.0 when unset.
 */
package cynemex.userframe.user.bean;

import java.io.Serializable;

/**
 * 订单里的地址（起点 / 终点）
 */
public class AddressInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String address;
	private String city;
	private String district;// 区
	private double lat;
	private double lng;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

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
