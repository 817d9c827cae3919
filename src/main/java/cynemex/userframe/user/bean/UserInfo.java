/*
 * Payload of a login or sign-up reply: the session token, the home data that holds the profile,
 * and a coupon flag with its message.
 */
package cynemex.userframe.user.bean;

import java.io.Serializable;

/**
 * 登录 / 注册返回的用户数据
 */
public class UserInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String token;
	private HomeInfo home;// 首页数据，含个人信息
	/**
	 * An int flag: only 1 means a coupon was granted, and couponMsg then holds the text to show.
	 */
	private int hasCoupon;// 1 新得到优惠券
	private String couponMsg;// 优惠券提示语

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public HomeInfo getHome() {
		return home;
	}

	public void setHome(HomeInfo home) {
		this.home = home;
	}

	public int getHasCoupon() {
		return hasCoupon;
	}

	public void setHasCoupon(int hasCoupon) {
		this.hasCoupon = hasCoupon;
	}

	public String getCouponMsg() {
		return couponMsg;
	}

	public void setCouponMsg(String couponMsg) {
		this.couponMsg = couponMsg;
	}
}
