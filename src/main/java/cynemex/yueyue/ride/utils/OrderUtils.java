/*
 * Holds the passenger's in-progress order in a process-wide singleton, relays order status pushes
 * to the home, detail and list screens, and issues the order network requests. info is set from
 * home or detail data only for an order with an id and status "1". It is cleared when that order
 * is received or cancelled, and judgeOrdering reads it to block starting a second order. Each
 * screen has one listener slot, and the relays skip empty slots. Requests pass the SELECT to
 * RESEND codes so the caller's response handling can tell them apart.
 */
package cynemex.yueyue.ride.utils;

import android.app.Activity;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.IdentityHashMap;

import cynemex.ride.base.BaseActivity;
import cynemex.ride.base.BaseFragment;
import cynemex.ride.base.ResponseCallback;
import cynemex.ride.utils.AlertUtils;
import cynemex.ride.utils.RequestUtils;
import cynemex.ride.utils.StringUtil;
import cynemex.userframe.address.bean.AddressBean;
import cynemex.userframe.user.bean.AddressInfo;
import cynemex.userframe.user.utils.AddrBeanToInfo;
import cynemex.yueyue.ride.R;
import cynemex.yueyue.ride.countdown.TimerUtils;
import cynemex.yueyue.ride.driver.bean.DriverInfo;
import cynemex.yueyue.ride.order.bean.OrderDetailBean;
import cynemex.yueyue.ride.order.ui.PassengerOrderAty;
import cynemex.yueyue.ride.passenger.bean.OrderInfo;
import cynemex.yueyue.ride.passenger.bean.PassengerHomeBean;
import cynemex.yueyue.ride.passenger.bean.PassengerHomeInfo;

/**
 * @Description: 订单工具类
 */
public class OrderUtils {

	/**
	 * Created lazily with double-checked locking in getInstance; the constructor is private.
	 */
	private static OrderUtils instance;
	/**
	 * The order in progress, or null; only assigned an order whose status is "1" and whose id is
	 * non-empty.
	 */
	private OrderInfo info;
	private OnOrderStatusListener homeLis;
	private OnOrderStatusListener detailLis;
	private OnOrderStatusListener listLis;

	/** 首页结构对象 **/
	private PassengerHomeInfo homeInfo;

	private OrderUtils() {
	}

	public static OrderUtils getInstance() {
		if (instance == null) {
			synchronized (OrderUtils.class) {
				if (instance == null) {
					instance = new OrderUtils();
				}
			}
		}
		return instance;
	}

	public PassengerHomeInfo getHomeInfo() {
		return homeInfo;
	}

	/**
	 * 清除进行中的订单
	 */
	public void cancelOrdering() {
		info = null;
	}

	/**
	 * 若为该订单，清除进行中的订单
	 */
	public void cancelOrdering(String orderId) {
		// Matches by id, so a push about another order leaves the tracked one in place.
		if (info != null && info.getId().equals(orderId)) {
			info = null;
		}
	}

	/**
	 * 刷新首页订单
	 * 
	 * @param homeInfo
	 */
	public void setHomeOrdring(PassengerHomeInfo homeInfo) {
		// homeInfo must not be null. It is stored even when it holds no ongoing order, in which
		// case any tracked order is cleared.
		this.homeInfo = homeInfo;
		OrderInfo info = homeInfo.getOrder();
		if (info != null && StringUtil.isNotEmpty(info.getId())
				&& info.getStatus().equals("1")) {
			this.info = info;
		} else {
			cancelOrdering();
		}
	}

	/**
	 * 刷新订单详情的订单状态
	 * 
	 * @param info
	 */
	public void setDetailOrdering(OrderInfo info) {
		// Only fills an empty slot: detail data never replaces or clears an order already being
		// tracked.
		if (this.info == null && info != null
				&& !StringUtil.isEmpty(info.getId())
				&& info.getStatus().equals("1")) {
			this.info = info;
		}
	}

	/**
	 * 判断是否有订单在进行。若有，弹窗提示
	 * 
	 * @param context
	 * @return
	 */
	public boolean judgeOrdering(final Activity context) {
		boolean validated = true;
		if (info != null) {
			validated = false;

			AlertUtils.showDialog(context, R.string.finding_order,
					R.string.cancel_level, R.string.order_cancel_new,
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							AlertUtils.dismissDailog();
							// Checked again because a receive or cancel push may have cleared info
							// while the dialog was open.
							if (info != null) {
								PassengerOrderAty.actionStartDetail(context,
										info);
							}
						}
					});
		}
		// true means no order is in progress and the caller may go on; false means the dialog was
		// shown.
		return validated;
	}

	/** 选择司机 **/
	public static final int SELECT = 30;
	/** 取消订单 **/
	public static final int CANCEL = 31;
	/** 发送订单 **/
	public static final int LAUNCH = 32;
	/** 获取订单首页信息 **/
	public static final int HOME = 33;
	/** 获取订单详细信息 **/
	public static final int DETAIL = 34;
	/** 再次发送订单 **/
	public static final int RESEND = 35;

	/**
	 * 设置首页的监听
	 * 
	 * @param homeLis
	 *            首页监听
	 */
	public void setHomeListener(OnOrderStatusListener homeLis) {
		// Each setter overwrites the previous listener, and passing null detaches that screen.
		this.homeLis = homeLis;
	}

	public void setDetailListener(OnOrderStatusListener detailLis) {
		this.detailLis = detailLis;
	}

	public void setListListener(OnOrderStatusListener listLis) {
		this.listLis = listLis;
	}

	/**
	 * 刷新已发送司机数
	 */
	public void onSendCount(String orderId, int sendCount) {
		// Detail is notified before home; the list listener gets no send counts or selections.
		onSendCount(detailLis, orderId, sendCount);
		onSendCount(homeLis, orderId, sendCount);
	}

	private void onSendCount(OnOrderStatusListener lis, String orderId,
			int sendCount) {
		if (lis != null) {
			lis.onSendCount(orderId, sendCount);
		}
	}

	/**
	 * 刷新选择结果
	 */
	public void onSelect(String orderId) {
		onSelect(detailLis, orderId);
		onSelect(homeLis, orderId);
	}

	private void onSelect(OnOrderStatusListener lis, String orderId) {
		if (lis != null) {
			lis.onSelect(orderId);
		}
	}

	/**
	 * 刷新应答状态
	 */
	public void onReceive(String orderId) {
		// The tracked order is cleared before the listeners run, so a listener that calls
		// judgeOrdering already sees no order in progress.
		cancelOrdering(orderId);

		onReceive(homeLis, orderId);
		onReceive(detailLis, orderId);
		onReceive(listLis, orderId);
	}

	private void onReceive(OnOrderStatusListener lis, String orderId) {
		if (lis != null) {
			lis.onReceive(orderId);
		}
	}

	/**
	 * 刷新支付状态
	 */
	public void onPayed(String orderId, boolean isCashpay) {
		// Only the detail listener hears payment and evaluation updates.
		onPayed(detailLis, orderId, isCashpay);
	}

	private void onPayed(OnOrderStatusListener lis, String orderId,
			boolean isCashpay) {
		if (lis != null) {
			lis.onPayed(orderId, isCashpay);
		}
	}

	/**
	 * 刷新评价状态
	 */
	public void onEvaluated(String orderId) {
		onEvaluated(detailLis, orderId);
	}

	private void onEvaluated(OnOrderStatusListener lis, String orderId) {
		if (lis != null) {
			lis.onEvaluated(orderId);
		}
	}

	/**
	 * 刷新订单取消状态
	 */
	public void onCancel(String orderId) {
		// Clears the tracked order first, as onReceive does, then notifies detail, list and home
		// in that order.
		cancelOrdering(orderId);
		onCancel(detailLis, orderId);
		onCancel(listLis, orderId);
		onCancel(homeLis, orderId);
	}

	private void onCancel(OnOrderStatusListener lis, String orderId) {
		if (lis != null) {
			lis.onCancel(orderId);
		}
	}

	/**
	 * 取消订单
	 */
	public void cancelOrder(OrderInfo info, String cancelmsg,
			BaseActivity context) {
		// IdentityHashMap compares keys by reference, so each distinct literal key here is its own
		// entry.
		IdentityHashMap<String, String> map = new IdentityHashMap<String, String>();
		map.put("orderId", info.getId());
		map.put("cancelmsg", cancelmsg);
		context.requestData(
				CANCEL,
				"http://203.0.113.10/YueYueRideServer/api/passenger/cancel",
				2, PassengerHomeBean.class, context, map);

		// 取消倒计时
		TimerUtils.getInstance().stopCountDown();
	}

	/**
	 * 选择司机
	 * 
	 * @param context
	 * @param info
	 * @param driver
	 * @param ifAuto
	 */
	public void selectDriver(BaseActivity context, OrderInfo info,
			DriverInfo driver, boolean ifAuto) {
		IdentityHashMap<String, String> map = new IdentityHashMap<String, String>();
		map.put("driverId", driver.getId());
		map.put("orderId", info.getId());
		// autoFlg is sent only for automatic selection; otherwise the key is left out.
		if (ifAuto) {
			map.put("autoFlg", "1");
		}
		context.requestData(SELECT,
				"http://203.0.113.10/YueYueRideServer/api/passenger/choose",
				2, OrderDetailBean.class, context, map);
	}

	/**
	 * 发送新订单
	 * 
	 * @param context
	 * @param info
	 * @param callBack
	 */
	public void launchOrder(BaseActivity context, OrderInfo info,
			ResponseCallback callBack) {
		IdentityHashMap<String, String> map = new IdentityHashMap<String, String>();
		AddressInfo origin = info.getOrigin();
		AddressInfo dest = info.getDest();

		map.put("origin", origin.getAddress());
		map.put("originLng", String.valueOf(origin.getLng()));
		map.put("originLat", String.valueOf(origin.getLat()));
		map.put("dest", dest.getAddress());
		map.put("destLng", String.valueOf(dest.getLng()));
		map.put("destLat", String.valueOf(dest.getLat()));
		map.put("departTime", String.valueOf(info.getDepartTime()));
		// leaveMsg is left out when there are no remarks, whereas sendAgain always puts the value.
		if (info.getRemarks() != null) {
			map.put("leaveMsg", info.getRemarks());
		}
		// Unlike the other requests, this goes through RequestUtils and reports to the supplied
		// callBack rather than to the activity.
		RequestUtils.requestDataWithLoading(LAUNCH,
				"http://203.0.113.10/YueYueRideServer/api/passenger/newOrder",
				2, OrderDetailBean.class, callBack, map,
				context);
	}

	/**
	 * 根据地址对象，创建orderInfo对象
	 * 
	 * @param origin
	 * @param dest
	 * @param departTime
	 * @return
	 */
	public OrderInfo createInfo(AddressBean origin, AddressBean dest,
			long departTime) {
		OrderInfo info = new OrderInfo();
		// A blank local order with an empty id and status "0", so setHomeOrdring and
		// setDetailOrdering would not track it as in progress.
		info.setId("");
		info.setStatus("0");
		info.setPrice(0);
		info.setDriver(new ArrayList<DriverInfo>());
		info.setSendDriverCnt(0);
		info.setAnswerDriverCnt(0);
		info.setOrigin(AddrBeanToInfo.change(origin));
		info.setDest(AddrBeanToInfo.change(dest));
		info.setDepartTime(departTime);
		return info;
	}

	/**
	 * 根据地址对象，创建orderInfo对象
	 * 
	 * @param origin
	 * @param dest
	 * @param departTime
	 * @param remarks
	 * @return
	 */
	public OrderInfo createInfo(AddressBean origin, AddressBean dest,
			long departTime, String remarks) {
		OrderInfo info = new OrderInfo();
		info.setId("");
		info.setStatus("0");
		info.setPrice(0);
		info.setDriver(new ArrayList<DriverInfo>());
		info.setSendDriverCnt(0);
		info.setAnswerDriverCnt(0);
		info.setOrigin(AddrBeanToInfo.change(origin));
		info.setDest(AddrBeanToInfo.change(dest));
		info.setDepartTime(departTime);
		// Same as the three-argument version plus remarks, which launchOrder sends as leaveMsg
		// when they are not null.
		info.setRemarks(remarks);
		return info;
	}

	/**
	 * 获取订单首页信息
	 * 
	 * @param context
	 * @param latLng
	 */
	public void getHomeInfo(BaseFragment context, LatLng latLng) {
		IdentityHashMap<String, String> map = new IdentityHashMap<String, String>();
		map.put("lng", String.valueOf(latLng.longitude));
		map.put("lat", String.valueOf(latLng.latitude));
		context.requestData(HOME, "http://203.0.113.10/YueYueRideServer/api/passenger/home",
				1, PassengerHomeBean.class, context, map);
		// Dismisses any open dialog right after issuing the request.
		AlertUtils.dismissDailog();
	}

	/**
	 * 展示订单详情
	 * 
	 * @param context
	 * @param orderID
	 */
	public void getDetailInfo(BaseActivity context, String orderID) {
		IdentityHashMap<String, String> map = new IdentityHashMap<String, String>();
		map.put("orderId", orderID);
		context.requestData(DETAIL,
				"http://203.0.113.10/YueYueRideServer/api/passenger/orderDtl",
				1, OrderDetailBean.class, context, map);
		AlertUtils.dismissDailog();
	}

	/**
	 * 获取订单详情，不关闭弹窗
	 * 
	 * @param context
	 * @param orderID
	 */
	public void getDetailInfo2(BaseActivity context, String orderID) {
		IdentityHashMap<String, String> map = new IdentityHashMap<String, String>();
		map.put("orderId", orderID);
		// Same request as getDetailInfo, but any open dialog stays showing.
		context.requestData(DETAIL,
				"http://203.0.113.10/YueYueRideServer/api/passenger/orderDtl",
				1, OrderDetailBean.class, context, map);
	}

	/**
	 * 再次发送订单
	 * 
	 * @param context
	 * @param info
	 */
	public void sendAgain(BaseActivity context, OrderInfo info) {
		IdentityHashMap<String, String> map = new IdentityHashMap<String, String>();
		AddressInfo origin = info.getOrigin();
		AddressInfo dest = info.getDest();

		map.put("origin", origin.getAddress());
		map.put("originLng", String.valueOf(origin.getLng()));
		map.put("originLat", String.valueOf(origin.getLat()));
		map.put("dest", dest.getAddress());
		map.put("destLng", String.valueOf(dest.getLng()));
		map.put("destLat", String.valueOf(dest.getLat()));
		map.put("departTime", String.valueOf(info.getDepartTime()));
		map.put("leaveMsg", info.getRemarks());
		// The renew request carries the previous order's id as oldOrderId, along with the same
		// route and time fields as launchOrder.
		map.put("oldOrderId", info.getId());
		context.requestData(RESEND,
				"http://203.0.113.10/YueYueRideServer/api/passenger/newOrder/renew",
				2, OrderDetailBean.class, context, map);
	}

	/**
	 * Callbacks invoked by the relays above with the order id from the push. Every relay passes
	 * the id unchanged, so a listener receives ids for any order and has to match them itself.
	 */
	public interface OnOrderStatusListener {

		public void onSelect(String orderID);

		public void onSendCount(String orderID, int sendDriverCnt);

		public void onReceive(String orderID);

		public void onPayed(String orderID, boolean isCashpay);

		public void onEvaluated(String orderID);

		public void onCancel(String orderID);

	}

}
