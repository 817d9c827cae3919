/*
 * Serializable record of one cash-out request: when it was made, the amount, its status code and,
 * on failure, the reason.
 */
package cynemex.yueyue.ride.driver.bean;

import java.io.Serializable;

/**
 * 提现记录
 */
public class CashinInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	// 申请时间（毫秒）
	private long createdOn;
	// 金额
	private String cash;
	// "1" 等待中，"2" 成功，"3" 失败
	private String status;
	// 失败原因
	private String reason;

	public long getCreatedOn() {
		return createdOn;
	}

	public void setCreatedOn(long createdOn) {
		this.createdOn = createdOn;
	}

	/**
	 * The amount is kept as text; nothing here parses or rounds it.
	 */
	public String getCash() {
		return cash;
	}

	public void setCash(String cash) {
		this.cash = cash;
	}

	/**
	 * The status is a string code, so checks against "1", "2" or "3" need equals.
	 */
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}
}
