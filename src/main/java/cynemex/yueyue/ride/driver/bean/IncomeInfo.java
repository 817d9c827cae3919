/*
 * Serializable plain holder for one income summary: three sums, an account, a card number and an
 * Alipay number, an int flag and a message, each with a getter and setter and no checks.
 */
package cynemex.yueyue.ride.driver.bean;

import java.io.Serializable;

/**
 * 
 * <p>
 * Title: IncomeInfo
 * </p>
 * <p>
 * Description: 司机收入详情类
 * </p>
 * 
 */
public class IncomeInfo implements Serializable {

	private static final long serialVersionUID = 8727262010902071845L;
	/**
	 * Sums are kept as Strings exactly as received, so any arithmetic needs them parsed first.
	 */
	private String incomeSum;
	private String cashinSum;
	private String successSum;
	private String account;
	private String cardNo;
	private String aliPayNo;
	/**
	 * An int with no constants defined here; its values come from whatever fills the bean, and it
	 * defaults to 0.
	 */
	private int isBankCardApply;
	private String bankCardApplyMsg;

	public String getIncomeSum() {
		return incomeSum;
	}

	public void setIncomeSum(String incomeSum) {
		this.incomeSum = incomeSum;
	}

	public String getCashinSum() {
		return cashinSum;
	}

	public void setCashinSum(String cashinSum) {
		this.cashinSum = cashinSum;
	}

	public String getSuccessSum() {
		return successSum;
	}

	public void setSuccessSum(String successSum) {
		this.successSum = successSum;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getAliPayNo() {
		return aliPayNo;
	}

	public void setAliPayNo(String aliPayNo) {
		this.aliPayNo = aliPayNo;
	}

	public int getIsBankCardApply() {
		return isBankCardApply;
	}

	public void setIsBankCardApply(int isBankCardApply) {
		this.isBankCardApply = isBankCardApply;
	}

	public String getBankCardApplyMsg() {
		return bankCardApplyMsg;
	}

	public void setBankCardApplyMsg(String bankCardApplyMsg) {
		this.bankCardApplyMsg = bankCardApplyMsg;
	}

	/**
	 * Lists every field, including card and account numbers, in declaration order.
	 */
	@Override
	public String toString() {
		return "IncomeInfo [incomeSum=" + incomeSum + ", cashinSum="
				+ cashinSum + ", successSum=" + successSum + ", account="
				+ account + ", cardNo=" + cardNo + ", aliPayNo=" + aliPayNo
				+ ", isBankCardApply=" + isBankCardApply + ", bankCardApplyMsg="
				+ bankCardApplyMsg + "]";
	}

}
