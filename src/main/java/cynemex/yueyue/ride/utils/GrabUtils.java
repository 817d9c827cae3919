/*
 * Driver-side order helper that both starts order requests and passes server events to screens. A
 * lazily created singleton holds three StatusListener slots (home, list, detail), filled through
 * the setters. Each notify method forwards to a fixed subset of those slots and skips empty ones.
 * grapOrder, getDetail, getDetail2 and cancelOrder hand their request to the calling BaseActivity
 * with one of the request-code constants. arrived builds its own callback and, on success, feeds
 * the returned order into onArrived.
 */
package cynemex.yueyue.ride.utils;

import java.util.IdentityHashMap;

import cynemex.ride.base.BaseActivity;
import cynemex.ride.base.BaseBean;
import cynemex.ride.base.ResponseCallback;
import cynemex.ride.utils.AlertUtils;
import cynemex.ride.utils.RequestUtils;
import cynemex.yueyue.ride.driver.bean.GrabOrderBean;
import cynemex.yueyue.ride.passenger.bean.OrderInfo;

/**
 * @Description: 司机端订单工具类：抢单、到达、取消、订单详情，以及订单状态变化的通知
 */
public class GrabUtils {

	private static GrabUtils instance;
	/**
	 * Each slot holds at most one listener: setting it again replaces the old one, and setting
	 * null makes later events skip that screen.
	 */
	private StatusListener homeLis;
	private StatusListener listLis;
	private StatusListener detailLis;

	private GrabUtils() {
	}

	/**
	 * The null check is repeated inside the lock on the class, so two threads that both saw null
	 * still create only one instance.
	 */
	public static GrabUtils getInstance() {
		if (instance == null) {
			synchronized (GrabUtils.class) {
				if (instance == null) {
					instance = new GrabUtils();
				}
			}
		}
		return instance;
	}

	/** 抢单 **/
	public static final int GRAB = 40;
	/** 获取订单详情（推送进入） **/
	public static final int DETAIL2 = 41;
	/** 刷新订单详情 **/
	public static final int DETAIL = 42;
	/** 取消订单 **/
	public static final int CANCEL = 43;
	/** 已到达 **/
	public static final int ARRIVE = 44;

	/**
	 * 设置首页（抢单列表）的监听
	 */
	public void setOnHomeListener(StatusListener homeLis) {
		this.homeLis = homeLis;
	}

	/**
	 * 设置我的订单列表的监听
	 */
	public void setOnListListener(StatusListener listLis) {
		this.listLis = listLis;
	}

	/**
	 * 设置订单详情的监听
	 */
	public void setOnDetailListener(StatusListener detailLis) {
		this.detailLis = detailLis;
	}

	/**
	 * 有新订单
	 * 
	 * @param orderId
	 * @param newCount
	 *            新订单数
	 */
	public void onNew(String orderId, int newCount) {
		// New orders are announced only to the home listener.
		onNew(homeLis, orderId, newCount);
	}

	private void onNew(StatusListener lis, String orderId, int newCount) {
		if (lis != null) {
			lis.onNew(orderId, newCount);
		}
	}

	/**
	 * 订单被抢走/失效
	 * 
	 * @param orderId
	 * @param newCount
	 *            剩余新订单数
	 */
	public void onCancel(String orderId, int newCount) {
		// Only the home listener hears that an order was taken by someone else or became invalid.
		onCancel(homeLis, orderId, newCount);
	}

	private void onCancel(StatusListener lis, String orderId, int newCount) {
		if (lis != null) {
			lis.onCancel(orderId, newCount);
		}
	}

	/**
	 * 订单状态改变（乘客取消、乘客已支付）
	 * 
	 * @param orderId
	 * @param status
	 *            新的订单状态
	 */
	public void onRecived(String orderId, int status) {
		// Status changes reach all three slots in the order home, list, detail. A screen
		// registered in two slots gets the same event twice.
		onRecived(homeLis, orderId, status);
		onRecived(listLis, orderId, status);
		onRecived(detailLis, orderId, status);
	}

	private void onRecived(StatusListener lis, String orderId, int status) {
		if (lis != null) {
			lis.onRecived(orderId, status);
		}
	}

	/**
	 * 抢单有结果（成功或失败）
	 */
	public void onGrab(String orderId) {
		// Grab results reach home and list, but not detail.
		onGrab(homeLis, orderId);
		onGrab(listLis, orderId);
	}

	private void onGrab(StatusListener lis, String orderId) {
		if (lis != null) {
			lis.onGrab(orderId);
		}
	}

	/**
	 * 已到达终点
	 */
	private void onArrived(OrderInfo info) {
		// Private, so it runs only from the arrived response: detail is told first, then list,
		// then home.
		onArrived(detailLis, info);
		onArrived(listLis, info);
		onArrived(homeLis, info);
	}

	private void onArrived(StatusListener lis, OrderInfo info) {
		if (lis != null) {
			lis.onArrived(info);
		}
	}

	/**
	 * 抢单
	 * 
	 * @param context
	 * @param orderId
	 * @param price
	 *            司机出价
	 */
	public void grapOrder(BaseActivity context, String orderId, int price) {
		IdentityHashMap<String, String> map = new IdentityHashMap<String, String>();
		map.put("orderId", orderId);
		// The map holds only strings, so the bid is converted; a price of 25 is sent as "25".
		map.put("price", String.valueOf(price));
		// The activity is passed both as the requester and as the argument after the bean class,
		// and GRAB tags the call. Unlike arrived, no separate callback object is built here.
		context.requestData(GRAB,
				"http://203.0.113.10/YueYueRideServer/api/driver/grab", 2,
				GrabOrderBean.class, context, map);
	}

	/**
	 * 刷新订单详情
	 * 
	 * @param context
	 * @param orderId
	 */
	public void getDetail(BaseActivity context, String orderId) {
		IdentityHashMap<String, String> map = new IdentityHashMap<String, String>();
		map.put("orderId", orderId);
		context.requestData(DETAIL,
				"http://203.0.113.10/RideServer/api/driver/orderDtl", 1,
				GrabOrderBean.class, context, map);
		// The dialog is dismissed right after the request is started, not when the response comes
		// back. getDetail2 differs only in leaving the dialog up and tagging the call DETAIL2.
		AlertUtils.dismissDailog();
	}

	/**
	 * 获取订单详情，不关闭弹窗
	 * 
	 * @param context
	 * @param orderId
	 */
	public void getDetail2(BaseActivity context, String orderId) {
		IdentityHashMap<String, String> map = new IdentityHashMap<String, String>();
		map.put("orderId", orderId);
		context.requestData(DETAIL2,
				"http://203.0.113.10/RideServer/api/driver/orderDtl", 1,
				GrabOrderBean.class, context, map);
	}

	/**
	 * 取消订单
	 * 
	 * @param info
	 * @param cancelmsg
	 *            取消原因
	 * @param context
	 */
	public void cancelOrder(OrderInfo info, String cancelmsg,
			BaseActivity context) {
		IdentityHashMap<String, String> map = new IdentityHashMap<String, String>();
		map.put("orderId", info.getId());
		map.put("cancelmsg", cancelmsg);
		// Only a BaseBean is expected back for a cancel, with no order data, unlike grab and
		// detail.
		context.requestData(CANCEL,
				"http://203.0.113.10/YueYueRideServer/api/driver/cancel", 2,
				BaseBean.class, context, map);
	}

	/**
	 * 已到达终点，成功后通知详情、列表和首页
	 * 
	 * @param context
	 * @param orderId
	 */
	public void arrived(BaseActivity context, String orderId) {
		IdentityHashMap<String, String> map = new IdentityHashMap<String, String>();
		map.put("orderId", orderId);
		RequestUtils.requestDataWithLoading(ARRIVE,
				"http://203.0.113.10/YueYueRideServer/api/driver/arrive", 2,
				GrabOrderBean.class, new ResponseCallback() {

					@Override
					public void getResponse(BaseBean baseBean) {
						AlertUtils.dismissDailog();
						// The cast holds because GrabOrderBean.class was requested. Its data is
						// the arrived OrderInfo, which goes to every set listener.
						GrabOrderBean bean = (GrabOrderBean) baseBean;
						onArrived(bean.getData());
					}

					@Override
					public void getFail() {
						AlertUtils.dismissDailog();
					}
				}, map, context);
	}

	/**
	 * Screens implement this and register through the three setters. A method is called only for
	 * the slots that the matching notify method covers.
	 */
	public interface StatusListener {

		/** 订单状态改变（乘客取消、乘客已支付） **/
		public void onRecived(String orderId, int status);

		/** 有新订单 **/
		public void onNew(String orderId, int newCount);

		/** 订单被抢走/失效 **/
		public void onCancel(String orderId, int newCount);

		/** 抢单有结果 **/
		public void onGrab(String orderId);

		/** 已到达终点 **/
		public void onArrived(OrderInfo info);

	}

}
