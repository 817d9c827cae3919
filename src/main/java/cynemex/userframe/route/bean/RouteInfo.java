/*
 * One route with an origin and a destination, each given as text, latitude, longitude and city.
 * Rows the client has added itself are marked with isNew until they are saved.
 */
package cynemex.userframe.route.bean;

import java.io.Serializable;

/**
 * 一条常用路线：起点和终点
 */
public class RouteInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;// 路线 id
	private String origin;
	/**
	 * Coordinates are plain doubles, so an unset value reads as 0.0 rather than null.
	 */
	private double originLat;
	private double originLng;
	private String originCity;
	private String dest;
	private double destLat;
	private double destLng;
	private String destCity;
	/**
	 * Defaults to false, so routes built from server data count as saved unless this is set.
	 */
	private boolean isNew;// 本地新加、还没保存到服务器的一行

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOrigin() {
		return origin;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}

	public double getOriginLat() {
		return originLat;
	}

	public void setOriginLat(double originLat) {
		this.originLat = originLat;
	}

	public double getOriginLng() {
		return originLng;
	}

	public void setOriginLng(double originLng) {
		this.originLng = originLng;
	}

	public String getOriginCity() {
		return originCity;
	}

	public void setOriginCity(String originCity) {
		this.originCity = originCity;
	}

	public String getDest() {
		return dest;
	}

	public void setDest(String dest) {
		this.dest = dest;
	}

	public double getDestLat() {
		return destLat;
	}

	public void setDestLat(double destLat) {
		this.destLat = destLat;
	}

	public double getDestLng() {
		return destLng;
	}

	public void setDestLng(double destLng) {
		this.destLng = destLng;
	}

	public String getDestCity() {
		return destCity;
	}

	public void setDestCity(String destCity) {
		this.destCity = destCity;
	}

	public boolean isNew() {
		return isNew;
	}

	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}
}
