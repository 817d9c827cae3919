/*
 * Serializable coupon with an id, a name, an amount and an expiry. All four are kept as strings,
 * so nothing in this class parses or validates them.
 */
package cynemex.yueyue.ride.passenger.bean;

import java.io.Serializable;

/**
 * 优惠券
 */
public class CouponInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	// 优惠券编号
	private String id;
	// 名称
	private String name;
	// 金额（整数元，文本）
	private String money;
	// 有效期（原样显示）
	private String useExpireTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getUseExpireTime() {
		return useExpireTime;
	}

	public void setUseExpireTime(String useExpireTime) {
		this.useExpireTime = useExpireTime;
	}
}
