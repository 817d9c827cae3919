/*
 * Serializable payload for the passenger home screen: any order still being placed, the user's
 * profile, counts of unfinished orders and income, usable coupons, and positions of nearby cars.
 */
package cynemex.yueyue.ride.passenger.bean;

import java.io.Serializable;
import java.util.List;

import cynemex.ride.bean.MyInfo;
import cynemex.yueyue.ride.driver.bean.PositionInfo;

/**
 * 乘客首页信息
 */
public class PassengerHomeInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	// "1"：有正在下单中的订单
	private String status;
	// 正在下单中的订单
	private OrderInfo order;
	// 我的资料
	private MyInfo myInfo;
	// 未完成订单数
	private int todoNum;
	// 可用优惠券
	private List<CouponInfo> couponList;
	// 我的收入
	private int myIncome;
	// 周边的车
	private List<PositionInfo> around;

	/**
	 * status is compared as text; only "1" is documented, so read order only after checking that
	 * status is "1".
	 */
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public OrderInfo getOrder() {
		return order;
	}

	public void setOrder(OrderInfo order) {
		this.order = order;
	}

	public MyInfo getMyInfo() {
		return myInfo;
	}

	public void setMyInfo(MyInfo myInfo) {
		this.myInfo = myInfo;
	}

	public int getTodoNum() {
		return todoNum;
	}

	public void setTodoNum(int todoNum) {
		this.todoNum = todoNum;
	}

	public List<CouponInfo> getCouponList() {
		return couponList;
	}

	public void setCouponList(List<CouponInfo> couponList) {
		this.couponList = couponList;
	}

	/**
	 * Income is an int, so it holds whole numbers only.
	 */
	public int getMyIncome() {
		return myIncome;
	}

	public void setMyIncome(int myIncome) {
		this.myIncome = myIncome;
	}

	public List<PositionInfo> getAround() {
		return around;
	}

	public void setAround(List<PositionInfo> around) {
		this.around = around;
	}
}
