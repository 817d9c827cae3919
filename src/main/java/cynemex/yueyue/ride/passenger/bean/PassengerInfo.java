/*
 * Serializable passenger details attached to an order: real name and nickname, a sex code, phone
 * number, and small and large avatar references.
 */
package cynemex.yueyue.ride.passenger.bean;

import java.io.Serializable;

/**
 * 订单里的乘客信息
 */
public class PassengerInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	// 姓名
	private String name;
	// 昵称
	private String nickName;
	// 性别："1" 男
	private String sex;
	// 手机号
	private String mobile;
	// 头像
	private String myPic;
	// 头像大图
	private String myFullPic;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	/**
	 * The sex code is text, so compare it with equals.
	 */
	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getMyPic() {
		return myPic;
	}

	public void setMyPic(String myPic) {
		this.myPic = myPic;
	}

	/**
	 * myPic and myFullPic are separate values; nothing here derives the large picture from the
	 * small one.
	 */
	public String getMyFullPic() {
		return myFullPic;
	}

	public void setMyFullPic(String myFullPic) {
		this.myFullPic = myFullPic;
	}
}
