/*
 * Plain holder for the fields read from a push message's extra JSON. The counts are Integer rather
 * than int, so a count that is never set stays null, and callers must check for null before
 * unboxing it.
 */
package cynemex.yueyue.ride.jpush;

/**
 * 推送附加数据（JPush EXTRA_EXTRA 的 JSON）
 */
public class MsgBean {

	// 指令
	private String task;
	// 订单编号
	private String orderId;
	// 剩余新订单数
	private Integer newOrderCnt;
	// 已发送司机数
	private Integer sentCnt;
	// 跳转页面编号
	private String pageId;

	public String getTask() {
		return task;
	}

	public void setTask(String task) {
		this.task = task;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public Integer getNewOrderCnt() {
		return newOrderCnt;
	}

	public void setNewOrderCnt(Integer newOrderCnt) {
		this.newOrderCnt = newOrderCnt;
	}

	public Integer getSentCnt() {
		return sentCnt;
	}

	public void setSentCnt(Integer sentCnt) {
		this.sentCnt = sentCnt;
	}

	public String getPageId() {
		return pageId;
	}

	public void setPageId(String pageId) {
		this.pageId = pageId;
	}
}
