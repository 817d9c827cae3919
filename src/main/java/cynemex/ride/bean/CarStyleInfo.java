/*
 * A car model given as a brand and type pair with its id; MyInfo holds one as carInfo.
 */
package cynemex.ride.bean;

import java.io.Serializable;

/**
 * 车型：品牌和型号
 */
public class CarStyleInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Kept as a string, so ids are compared as text, not as numbers.
	 */
	private String id;// 车型 id
	private String brandName;// 品牌
	private String carType;// 型号

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public String getCarType() {
		return carType;
	}

	public void setCarType(String carType) {
		this.carType = carType;
	}
}
