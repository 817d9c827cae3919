/*
 * Shows one passenger order (its details, status, drivers and map) and keeps it in step with
 * server replies and push events. onCreate builds the UI, then reads the intent extras to pick a
 * start path: reload from a bare order id, show and refresh an existing order, launch an order
 * whose status is "0", or resend an order. Every change to the order ends in setInfo, which feeds
 * the same OrderInfo to the three status layouts, the notify bar, the title and the top-right
 * cancel button. Replies arrive through getResponse and through the listener registered on the
 * OrderUtils singleton. The OrderUtils and AgainUtils listeners are cleared in onDestroy.
 */
package cynemex.yueyue.ride.order.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.map.MapView;

import cynemex.ride.base.BaseActivity;
import cynemex.ride.base.BaseBean;
import cynemex.ride.base.IConstants;
import cynemex.ride.base.ResponseCallback;
import cynemex.ride.utils.AlertUtils;
import cynemex.ride.utils.LogUtils;
import cynemex.ride.utils.ToastUtils;
import cynemex.userframe.user.ui.AlertAty;
import cynemex.userframe.user.utils.AnimUtils;
import cynemex.yueyue.ride.R;
import cynemex.yueyue.ride.driver.bean.DriverInfo;
import cynemex.yueyue.ride.order.bean.OrderDetailBean;
import cynemex.yueyue.ride.passenger.bean.OrderInfo;
import cynemex.yueyue.ride.passenger.bean.PassengerHomeBean;
import cynemex.yueyue.ride.utils.AgainUtils;
import cynemex.yueyue.ride.utils.JudgeUtils;
import cynemex.yueyue.ride.utils.MapUtils;
import cynemex.yueyue.ride.utils.OrderUtils;
import cynemex.yueyue.ride.utils.TextUtils;
import cynemex.yueyue.ride.widget.CancelPopup;
import cynemex.yueyue.ride.widget.DriverLayout;
import cynemex.yueyue.ride.widget.LaunchLayout;
import cynemex.yueyue.ride.widget.ODTPLayout;
import cynemex.yueyue.ride.widget.StatusLayout;

public class PassengerOrderAty extends BaseActivity {

	private View parent;
	private MapView mMapView;
	private View notifyLayout;
	private View allLayout;
	private LaunchLayout launchLayout;
	private ODTPLayout infoLayout;
	private StatusLayout statusLayout;
	private DriverLayout driverLayout;
	private OrderInfo info;
	/**
	 * Debounce flag: it is set on a cancel tap and cleared 400 ms later, so taps inside that
	 * window open no second popup.
	 */
	private boolean ifPressed;
	private CancelPopup cancelPopup;
	/**
	 * Only SUBMIT cancels the order, using the reason in msg.obj; any message then dismisses the
	 * popup.
	 */
	private Handler cancelHlr = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == CancelPopup.SUBMIT) {
				OrderUtils.getInstance().cancelOrder(info, msg.obj.toString(),
						PassengerOrderAty.this);
			}
			hidePop();
		}
	};
	/**
	 * Apart from a log line, each callback acts only when the event's id matches the order on
	 * screen, so events for other orders are ignored.
	 */
	private OrderUtils.OnOrderStatusListener listener = new OrderUtils.OnOrderStatusListener() {
		@Override
		public void onSelect(String orderId) {
			requestDetailInfo(orderId);
		}

		@Override
		public void onSendCount(String orderId, int sendCount) {
			if( info != null && info.getId().equals(orderId)){
				statusLayout.setSendCount(sendCount);
			}
		}

		@Override
		public void onPayed(String orderId, boolean isCashpay) {
			if( info != null && info.getId().equals(orderId)){
				// Payment moves the order to status "10" locally, without a server round trip. For
				// a cash payment the paid amount is taken to be the full price.
				info.setStatus("10");
				if (isCashpay) {
					info.setActPaid(info.getPrice());
				}
				setInfo(info);
			}
		}

		@Override
		public void onEvaluated(String orderId) {
			if( info != null && info.getId().equals(orderId)){
				// Status "6" is set locally; setActionBar gives it the same paid title as status
				// 10.
				info.setStatus("6");
				setInfo(info);
			}
		}

		@Override
		public void onReceive(String orderId) {
			LogUtils.log("推送过来的orderId=" + orderId + " | 当前订单id="
					+ info.getId());
			requestDetailInfo(orderId);
		}

		@Override
		public void onCancel(String orderId) {
			if( info != null && info.getId().equals(orderId)){
				requestDetailInfo(orderId);
			}
		}
	};
	/**
	 * Set when a resend is requested for an order that JudgeUtils rejects; onWindowFocusChanged
	 * then opens the edit form once the window has focus.
	 */
	private boolean ifNeedResend;

	/**
	 * Each starter carries the order as a Serializable extra and runs the exit animation on the
	 * caller. Without a true FromHome extra, getExtra creates the map.
	 */
	public static void actionStart(Activity context, OrderInfo info) {
		Intent intent = new Intent(context, PassengerOrderAty.class);
		intent.putExtra("OrderInfo", info);
		context.startActivity(intent);
		AnimUtils.cancelAnim(context);
	}

	public static void actionStart(Activity context, OrderInfo info,
			boolean ifResend) {
		Intent intent = new Intent(context, PassengerOrderAty.class);
		intent.putExtra("OrderInfo", info);
		intent.putExtra("IfResend", ifResend);
		context.startActivity(intent);
		AnimUtils.cancelAnim(context);
	}
	
	public static void actionStart(Activity context, OrderInfo info,
			boolean ifResend, int requestCode) {
		Intent intent = new Intent(context, PassengerOrderAty.class);
		intent.putExtra("OrderInfo", info);
		intent.putExtra("IfResend", ifResend);
		context.startActivityForResult(intent, requestCode);
		AnimUtils.cancelAnim(context);
	}

	/**
	 * A true FromHome skips map creation, so mMapView stays null and the lifecycle hooks leave it
	 * alone.
	 */
	public static void actionStart(Activity context, OrderInfo info,
			int requestCode) {
		Intent intent = new Intent(context, PassengerOrderAty.class);
		intent.putExtra("FromHome", true);
		intent.putExtra("OrderInfo", info);
		context.startActivityForResult(intent, requestCode);
		AnimUtils.cancelAnim(context);
	}

	// 从极光推送跳转过来
	public static void actionStartJPush(Activity context, String orderId,
			boolean ifLoadMap) {
		Intent intent = new Intent(context, PassengerOrderAty.class);
		intent.putExtra("FromHome", ifLoadMap);
		// A push supplies only the id, so a bare OrderInfo carries it, and getExtra hides the
		// content until the detail reply fills it in.
		OrderInfo info = new OrderInfo();
		info.setId(orderId);
		intent.putExtra("OrderInfo", info);
		intent.putExtra("FromJPush", true);
		context.startActivity(intent);
		AnimUtils.cancelAnim(context);
	}

	public static void actionStartDetail(Activity context, OrderInfo info) {
		Intent intent = new Intent(context, PassengerOrderAty.class);
		intent.putExtra("FromHome", false);
		intent.putExtra("ForDetail", true);
		intent.putExtra("OrderInfo", info);
		context.startActivity(intent);
		AnimUtils.cancelAnim(context);
	}

	@Override
	public void topLeftClick(View view) {
		super.topLeftClick(view);
		AnimUtils.cancelAnim(this);
		umengOnEvent(R.string.passengerdetail_back);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		AnimUtils.cancelAnim(this);
	}

	private void hidePop() {
		cancelPopup.getView().dismiss();
		cancelPopup = null;
	}

	@Override
	public void topRightClick(View view) {
		umengOnEvent(R.string.passengerdetail_cancel);
		if (!ifPressed) {
			ifPressed = true;
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					ifPressed = false;
				}
			}, 400);
			// The popup reads the current info and reports back through cancelHlr.
			cancelPopup = new CancelPopup(this, parent, cancelHlr, info, false,
					false);

			cancelPopup.showPopup();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// parent is kept so that popups, including the adapter's complaint popup, can anchor on
		// the root view.
		parent = this.getLayoutInflater().inflate(
				R.layout.activity_passenger_order, null);
		setContentView(parent);
		getWindow().setWindowAnimations(0);

		// initUI must run before getExtra, which hides allLayout and calls setInfo on the layouts
		// found here.
		initUI();

		getExtra();

		setListener();

	}

	public View getParentView() {
		return parent;
	}

	private void setListener() {
		OrderUtils.getInstance().setDetailListener(listener);
	}

	private void getExtra() {
		boolean ifFromHome = getIntent().getBooleanExtra("FromHome", false);
		if (!ifFromHome) {
			mMapView = MapUtils.initMap(
					this,
					(ViewGroup) findViewById(R.id.layout_map),
							R.drawable.map_location_dot);
		}

		// Every starter puts an OrderInfo extra; without one, the log call below would throw.
		info = (OrderInfo) getIntent().getSerializableExtra("OrderInfo");
		LogUtils.log(info.toString());

		boolean ifFromJPush = getIntent().getBooleanExtra("FromJPush", false);
		// Push path: the content stays hidden and only the id is used to fetch details. Otherwise,
		// the detail path shows the local copy and refreshes it from the server.
		if (ifFromJPush) {
			allLayout.setVisibility(View.GONE);
			OrderUtils.getInstance().getDetailInfo2(this, info.getId());
		} else {
			boolean ifForDetail = getIntent().getBooleanExtra("ForDetail",
					false);
			if (ifForDetail) {
				setInfo(info);
				OrderUtils.getInstance().getDetailInfo(this, info.getId());
			} else {
				// 如果订单状态为0，则开始启动订单
				if (info.getStatus().equals("0")) {
					launchOrder();
				}

				boolean ifResend = getIntent().getBooleanExtra("IfResend",
						false);
				// Resend applies only to statuses 8 and 11, which setActionBar titles as no reply
				// and cancelled. A valid order is reset to "1" and resent at once; an invalid one
				// defers the edit form until the window gains focus.
				if (ifResend && (info.getStatus().equals("8") || info.getStatus().equals("11"))) {
					if (JudgeUtils.getIfValid(info)) {
						info.setStatus("1");
						OrderUtils.getInstance().sendAgain(this, info);
					} else {
						ifNeedResend = true;
					}
				}
				// The local data is shown immediately; the launch or resend reply later replaces
				// info through dealWithDetail.
				setInfo(info);
			}
		}

	}

	private void launchOrder() {

		OrderUtils.getInstance().launchOrder(this, info, new ResponseCallback() {

			@Override
			public void getResponse(BaseBean baseBean) {
				AlertUtils.dismissDailog();
				// Error code 20006 shows the server message on an alert screen and closes this
				// one. Code 0 shows the returned order, and any other code only dismisses the
				// progress dialog.
				if (baseBean.getErrCode() == 20006) {
					AlertAty.actionStart(PassengerOrderAty.this, baseBean.getMessage());
					finish();
				} else if (baseBean.getErrCode() == 0) {
					dealWithDetail(baseBean);
					OrderUtils.getInstance().setDetailOrdering(info);
				}
			}

			@Override
			public void getFail() {
				AlertUtils.dismissDailog();
			}
		});
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The flag is cleared before editOrder, so later focus changes do not reopen the form.
		if (ifNeedResend && hasFocus) {
			ifNeedResend = false;
			editOrder();
		}
	}

	private void initUI() {

		launchLayout = (LaunchLayout) findViewById(R.id.layout_launch);
		launchLayout.setIsInfoAty();
		infoLayout = (ODTPLayout) findViewById(R.id.layout_info);
		statusLayout = (StatusLayout) findViewById(R.id.layout_status);
		driverLayout = (DriverLayout) findViewById(R.id.layout_driver);
		// The listener is registered on the AgainUtils singleton and removed in onDestroy. true
		// resends the order, and false opens the edit form.
		AgainUtils.getInstance().setOnBtnClickListener(new AgainUtils.OnBtnClickListener() {

			@Override
			public void onClick(boolean bool) {
				if (bool) { // 重新发送订单
					sendOrderAgain();
				} else { // 修改订单
					editOrder();
				}
			}
		});

		notifyLayout = findViewById(R.id.layout_notify);
		allLayout = findViewById(R.id.allLayout);
	}

	private void sendOrderAgain() {
		// An order that JudgeUtils rejects is not resent as it is; the edit form opens instead.
		if (JudgeUtils.getIfValid(info)) {
			OrderUtils.getInstance().sendAgain(this, info);
		} else {
			editOrder();
		}
	}

	@Override
	public void getResponse(BaseBean baseBean) {
		if (baseBean == null)
			return;
		switch (baseBean.getRequestCode()) {
		// Select, launch, detail and resend replies are handled alike, and dealWithDetail casts
		// each one to OrderDetailBean.
		case OrderUtils.SELECT:
		case OrderUtils.LAUNCH:
		case OrderUtils.DETAIL:
		case OrderUtils.RESEND:
			dealWithDetail(baseBean);
			OrderUtils.getInstance().setDetailOrdering(info);
			break;

		case OrderUtils.CANCEL:
			// A cancel reply carries home-screen data, which is handed to OrderUtils before this
			// screen closes.
			PassengerHomeBean homeBean = (PassengerHomeBean) baseBean;
			OrderUtils.getInstance().setHomeOrdring(homeBean.getData());
			ToastUtils.getInstance().toast("您已取消用车");
			finish();
			break;
		}
	}

	private void dealWithDetail(BaseBean baseBean) {

		// Reveals the content hidden by the push start path once real data arrives.
		if (allLayout.getVisibility() == View.GONE) {
			allLayout.setVisibility(View.VISIBLE);
		}

		OrderDetailBean bean = (OrderDetailBean) baseBean;
		// info is replaced with the server's copy, so later local status edits and popups use that
		// copy.
		info = bean.getData();
		setInfo(info);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mMapView != null) {
			mMapView.onResume();
		}
		umengOnEventBegin(R.string.passengerdetail_time);

	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mMapView != null) {
			mMapView.onPause();
		}
		umengOnEventEnd(R.string.passengerdetail_time);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the singleton listeners stops callbacks into a destroyed activity.
		OrderUtils.getInstance().setDetailListener(null);
		AgainUtils.getInstance().setOnBtnClickListener(null);
		if (mMapView != null) {
			mMapView.onDestroy();
		}
	}

	/**
	 * All three layouts get the same OrderInfo; status must be a numeric string, otherwise
	 * setNotify throws.
	 */
	private void setInfo(OrderInfo info) {
		infoLayout.setStatus(info);
		statusLayout.setStatus(info);
		driverLayout.setStatus(info);
		setNotify(info.getStatus());
		setActionBar(info.getStatus());
	}

	private void setNotify(String s) {
		// Status 1 (dispatching) is the only value that shows the notify bar.
		if (Integer.valueOf(s) == 1) {
			notifyLayout.setVisibility(View.VISIBLE);
		} else {
			notifyLayout.setVisibility(View.GONE);
		}
	}

	private void setActionBar(String s) {

		// Cancel is offered only for statuses 1, 3, 4 and 5. The title is chosen separately, so
		// status 10, for example, hides cancel and shows the paid title.
		int status = Integer.valueOf(s);
		switch (status) {
		case 1: // 派单中
		case 3: // 已叫车
		case 4: // 进行中
		case 5: // 已送达
			showTopRightTextButton(R.string.order_cancel);
			break;
		default:
			hideTopRightButton();
			break;
		}
		String title = TextUtils.getText(R.string.order_title_info);
		switch (status) {
		case 1:
			title = TextUtils.getText(R.string.order_title_pushing);
			break;
		case 3:
			title = TextUtils.getText(R.string.order_title_makesure);
			break;
		case 4:
			title = TextUtils.getText(R.string.order_title_ongoing);
			break;
		case 5:
			title = TextUtils.getText(R.string.order_title_reached);
			break;
		case 6:
		case 10:
			title = TextUtils.getText(R.string.order_title_payed);
			break;
		case 8:
			title = TextUtils.getText(R.string.order_title_noreply);
			break;
		case 11:
			title = TextUtils.getText(R.string.order_title_cancel);
			break;
		default:
			title = TextUtils.getText(R.string.order_title_default);
			break;
		}
		showModuleTitle(title);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 评价返回结果
		if (requestCode == 3 && resultCode == 4) {
			// Request code 3 with result 4 marks the order as evaluated (status 6) locally,
			// without a server call.
			info.setStatus("6");
			setInfo(info);
		}
		// 抢单返回结果
		if (requestCode == 6 && resultCode == IConstants.Action.Yes) {
			// 确认发送订单
			DriverInfo bean = (DriverInfo) data
					.getSerializableExtra("DriverInfo");
			// data must carry a DriverInfo extra; that driver is then selected for the current
			// order.
			OrderUtils.getInstance().selectDriver(this, info, bean, false);
		}
	}

	private void requestDetailInfo(String orderId) {
		// Refreshes only for the order on screen, so ids of other orders are ignored, as is a null
		// info.
		if( info != null && info.getId().equals(orderId)) {
			OrderUtils.getInstance().getDetailInfo(this, orderId);
		}
	}

	private void editOrder() {
		// The form posts SEND with the edited order to editHlr, which resends it.
		launchLayout.startOrder(editHlr, info);
		launchLayout.setVisibility(View.VISIBLE);
	}

	@SuppressLint("HandlerLeak")
	private Handler editHlr = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 51: // 取消编辑单子
				break;
			case LaunchLayout.SEND:
				// This local variable shadows the info field, so the field stays unchanged until
				// the resend reply arrives through getResponse.
				OrderInfo info = (OrderInfo) msg.obj;
				OrderUtils.getInstance().sendAgain(PassengerOrderAty.this, info);
				break;
			default:
				break;
			}
		}
	};
}
