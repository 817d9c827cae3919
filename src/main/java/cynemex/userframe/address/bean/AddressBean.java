/*
 * One stored address row. Extending DataSupport lets LitePal persist it, and a single table holds
 * both address lists, which are told apart by type.
 */
package cynemex.userframe.address.bean;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * 地址（LitePal 数据表）：type 0 = 地址选择的历史记录，1 = 最近使用的地址
 */
public class AddressBean extends DataSupport implements Serializable {

	private static final long serialVersionUID = 1L;

	private String uid;// 百度 POI 的 uid
	private String name;
	private String address;
	private String city;
	private double latitude;
	private double longitude;
	/**
	 * Set this before saving: an unset value defaults to 0 and puts the row in the history list.
	 */
	private int type;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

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

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
