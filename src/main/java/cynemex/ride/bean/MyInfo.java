/*
 * The signed-in user's profile, reached as UserInfo.home.myInfo after login. Every value is a
 * string except the nested car model.
 */
package cynemex.ride.bean;

import java.io.Serializable;

/**
 * 当前用户的个人信息
 */
public class MyInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String mobile;// 手机号
	private String nickName;// 昵称
	private String name;// 姓名
	/**
	 * Compare as strings: "1" and "0", not numbers.
	 */
	private String sex;// 性别 1 男 0 女
	private String myPic;// 头像地址
	private String validated;// 认证状态
	/**
	 * Stays null when the reply carries no car object, so check it before reading the brand or
	 * type.
	 */
	private CarStyleInfo carInfo;// 车型

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getMyPic() {
		return myPic;
	}

	public void setMyPic(String myPic) {
		this.myPic = myPic;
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
}
