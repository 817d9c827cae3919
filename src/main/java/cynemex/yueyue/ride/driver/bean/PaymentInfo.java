/*
 * Serializable record of one account transaction: time in milliseconds, a type code, the amount as
 * text, and the trip's origin and destination.
 */
package cynemex.yueyue.ride.driver.bean;

import java.io.Serializable;

/**
 * 交易记录
 */
public class PaymentInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	// 时间（毫秒）
	private long createdOn;
	// "1" 收入，"2" 提现，"3" 提现失败
	private String type;
	// 金额
	private String money;
	// 起点
	private String origin;
	// 终点
	private String dest;

	public long getCreatedOn() {
		return createdOn;
	}

	public void setCreatedOn(long createdOn) {
		this.createdOn = createdOn;
	}

	/**
	 * The type is a string code, so checks against "1", "2" or "3" need equals rather than ==.
	 */
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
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
