/*
 * Holds the data part of an identity verification response: the overall status and its reason, the
 * vehicle's car type info, the photo URLs of the ID card and the vehicle licence, and a separate
 * review result for each photo. Every value except the car info is kept as a string. It is a plain
 * holder with no logic, defaults or checks, so any field may still be null when read.
 */
package cynemex.userframe.user.bean;

import cynemex.ride.bean.CarStyleInfo;

/** 身份认证data bean */
public class IdentityInfo {
	/** 认证信息 */
	private String reason;
	/** 认证状态 */
	private String validated;
	/** 车辆信息 */
	private CarStyleInfo carInfo;
	/** 身份证照片 */
	private String idCardUrl;
	/** 行驶证照片 */
	private String vehLicUrl;
	
	/** 身份证审核结果 */
	private String idCardValid;
	/** 行驶证审核结果 */
	private String vehLicValid;

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getValidated() {
		return validated;
	}

	public void setValidated(String validated) {
		this.validated = validated;
	}

	public CarStyleInfo getCarInfo() {
		return carInfo;
	}

	public void setCarInfo(CarStyleInfo carInfo) {
		this.carInfo = carInfo;
	}

	public String getIdCardUrl() {
		return idCardUrl;
	}

	public void setIdCardUrl(String idCardUrl) {
		this.idCardUrl = idCardUrl;
	}

	public String getVehLicUrl() {
		return vehLicUrl;
	}

	public void setVehLicUrl(String vehLicUrl) {
		this.vehLicUrl = vehLicUrl;
	}

	public String getIdCardValid() {
		return idCardValid;
	}

	public void setIdCardValid(String idCardValid) {
		this.idCardValid = idCardValid;
	}

	public String getVehLicValid() {
		return vehLicValid;
	}

	public void setVehLicValid(String vehLicValid) {
		this.vehLicValid = vehLicValid;
	}
	
	

}
