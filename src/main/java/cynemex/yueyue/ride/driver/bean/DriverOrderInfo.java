/*
 * Serializable payload for the driver's order list: the orders, the new-order count, the driver's
 * own profile and the count of unfinished orders.
 */
package cynemex.yueyue.ride.driver.bean;

import java.io.Serializable;
import java.util.List;

import cynemex.ride.bean.MyInfo;
import cynemex.yueyue.ride.passenger.bean.OrderInfo;

/**
 * 司机订单列表
 */
public class DriverOrderInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	// 订单
	private List<OrderInfo> orders;
	// 新订单数
	private int newOrders;
	// 我的资料
	private MyInfo myInfo;
	// 未完成订单数
	private long todoNum;

	public List<OrderInfo> getOrders() {
		return orders;
	}

	public void setOrders(List<OrderInfo> orders) {
		this.orders = orders;
	}

	public int getNewOrders() {
		return newOrders;
	}

	public void setNewOrders(int newOrders) {
		this.newOrders = newOrders;
	}

	public MyInfo getMyInfo() {
		return myInfo;
	}

	public void setMyInfo(MyInfo myInfo) {
		this.myInfo = myInfo;
	}

	public long getTodoNum() {
		return todoNum;
	}

	public void setTodoNum(long todoNum) {
		this.todoNum = todoNum;
	}
}
