/*
 * Serializable page of OrderInfo entries together with the total number of pages and a separate
 * count of orders in progress, which is stored on its own and not computed from the list.
 */
package cynemex.yueyue.ride.passenger.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的订单（分页）
 */
public class OrderListBean2 implements Serializable {

	private static final long serialVersionUID = 1L;
	// 总页数
	private int maxPages;
	// 订单
	private List<OrderInfo> orders;
	// 进行中的订单数
	private int handlingNums;

	public int getMaxPages() {
		return maxPages;
	}

	public void setMaxPages(int maxPages) {
		this.maxPages = maxPages;
	}

	public List<OrderInfo> getOrders() {
		return orders;
	}

	public void setOrders(List<OrderInfo> orders) {
		this.orders = orders;
	}

	public int getHandlingNums() {
		return handlingNums;
	}

	public void setHandlingNums(int handlingNums) {
		this.handlingNums = handlingNums;
	}
}
