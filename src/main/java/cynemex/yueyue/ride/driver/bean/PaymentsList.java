/*
 * One page of transaction records plus the total page count, so a caller can tell whether more
 * pages remain by comparing its page number with maxPages.
 */
package cynemex.yueyue.ride.driver.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 交易记录（分页）
 */
public class PaymentsList implements Serializable {

	private static final long serialVersionUID = 1L;
	// 总页数
	private int maxPages;
	// 交易记录
	private List<PaymentInfo> payments;

	public int getMaxPages() {
		return maxPages;
	}

	public void setMaxPages(int maxPages) {
		this.maxPages = maxPages;
	}

	public List<PaymentInfo> getPayments() {
		return payments;
	}

	public void setPayments(List<PaymentInfo> payments) {
		this.payments = payments;
	}
}
