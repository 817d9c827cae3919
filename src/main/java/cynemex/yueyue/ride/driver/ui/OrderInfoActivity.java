/*
 * Shows the detail page a driver sees for one ride order, from grabbing it through to arrival,
 * cancellation or failure. An OrderInfo comes in through one of three start helpers and fills the
 * passenger, route, price and notice views; the buttons, title and notice text are picked from the
 * integer status that JudgeUtils derives from the order. Network calls go through the GrabUtils
 * singleton, and their replies return here through getResponse keyed by request code (GRAB,
 * DETAIL, DETAIL2, CANCEL). The singleton's status listener refetches the order when a matching id
 * changes. A Baidu RoutePlanSearch draws the driving route between origin and destination, and
 * onCreate must call initRoute and initUI before getExtra, because getExtra's display and route
 * calls use the views and search object those two create.
 */
package cynemex.yueyue.ride.driver.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;

import cynemex.ride.base.BaseActivity;
import cynemex.ride.base.BaseBean;
import cynemex.ride.base.BasePreference;
import cynemex.ride.base.IConstants;
import cynemex.ride.utils.AlertUtils;
import cynemex.ride.utils.LogUtils;
import cynemex.ride.utils.MsgUtils;
import cynemex.ride.utils.MyBitmapUtil2;
import cynemex.ride.utils.PhoneUtils;
import cynemex.ride.utils.StringUtil;
import cynemex.ride.utils.ToastUtils;
import cynemex.ride.widgets.CircleImageView;
import cynemex.userframe.user.bean.AddressInfo;
import cynemex.userframe.user.ui.EnlargeActivity;
import cynemex.userframe.user.utils.AnimUtils;
import cynemex.userframe.user.utils.ViewControl;
import cynemex.yueyue.ride.R;
import cynemex.yueyue.ride.driver.bean.GrabOrderBean;
import cynemex.yueyue.ride.passenger.bean.OrderInfo;
import cynemex.yueyue.ride.utils.ComplainUtils;
import cynemex.yueyue.ride.utils.GrabUtils;
import cynemex.yueyue.ride.utils.JudgeUtils;
import cynemex.yueyue.ride.utils.MapUtils;
import cynemex.yueyue.ride.utils.OtherUtils;
import cynemex.yueyue.ride.utils.TextUtils;
import cynemex.yueyue.ride.widget.CancelPopup;
import cynemex.yueyue.ride.widget.PricePopup;

/**
 * 抢单后详情页面
 */
public class OrderInfoActivity extends BaseActivity implements OnGetRoutePlanResultListener {

	private PricePopup pricePopup;
	private View parent;

	private OrderInfo info;
	private boolean ifFromHome;
	private MyCount mCount;
	private CancelPopup cancelPopup;
	private int price;
	private Button btnSure;


	/**跳转到详情*/
	public static void actionStart(Activity context, OrderInfo info) {
		// Plain launch: ifFromHome is absent, so getExtra reads it as false, and the order travels
		// as a Serializable under the key "OrderInfo".
		Intent intent = new Intent(context, OrderInfoActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("OrderInfo", info);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**跳转到详情，从首页过来该页面后退到首页*/
	public static void actionStartHome(Activity context, OrderInfo info) {
		Intent intent = new Intent(context, OrderInfoActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("OrderInfo", info);
		intent.putExtras(bundle);
		intent.putExtra("ifFromHome", true);
		// Request code 5 lets the caller receive the result set here, such as code 9 after a
		// successful cancellation.
		context.startActivityForResult(intent, 5);
	}

	/**跳转到详情，从极光推送过来，该页面后退到首页*/
	public static void actionStartJPush(Activity context, String orderId) {
		Intent intent = new Intent(context, OrderInfoActivity.class);
		Bundle bundle = new Bundle();
		// A push gives only an id, so every other field stays empty until the DETAIL2 reply
		// replaces info; getExtra hides the info block until then.
		OrderInfo info = new OrderInfo();
		info.setId(orderId);
		bundle.putSerializable("OrderInfo", info);
		intent.putExtras(bundle);
		intent.putExtra("ifFromHome", true);
		intent.putExtra("fromJPush", true);
		context.startActivity(intent);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == IConstants.Action.Cancel) {
				hidePop();
			} else if (msg.what == IConstants.Action.OK) {
				price = msg.arg1;
				hidePop();
				TextUtils
						.setTvPrice(holder.tvPrice, R.string.order_price_text,
								price, 2f);
				// The grab button is hidden while the request is pending; setViewDisplay shows it
				// again only if the refreshed status is still 1.
				layout_makesure.setVisibility(View.GONE);
				grapOrder(price);
			}
		}

	};

	/**
	 * The null check makes repeat calls harmless, and clearing the field lets grab create a fresh
	 * popup next time.
	 */
	private void hidePop() {
		if (pricePopup != null) {
			pricePopup.getPop().dismiss();
			pricePopup = null;
		}
	}

	/**
	 * Only onRecived and onArrived act; the new, grab and cancel callbacks are empty here.
	 */
	private GrabUtils.StatusListener listener = new GrabUtils.StatusListener() {

		@Override
		public void onNew(String orderId, int newCount) {
		}

		@Override
		public void onGrab(String orderId) {
		}

		@Override
		public void onCancel(String orederId, int newCount) {
		}

		@Override
		public void onRecived(String orderId, int status) {
			// Only a change to the order on screen triggers a refetch, whose reply arrives in
			// getResponse as DETAIL.
			if (info != null && info.getId().equals(orderId)) {
				GrabUtils.getInstance().getDetail(OrderInfoActivity.this,
						orderId);
			}
		}

		@Override
		public void onArrived(OrderInfo info) {
			// The parameter shadows the field, so the pushed order is displayed but the info field
			// keeps its earlier value.
			setDisplay(info);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The inflated root is kept as the anchor view for the price and cancel popups.
		parent = getLayoutInflater().inflate(R.layout.activity_orderinfo_new, null);
		setContentView(parent);

		showModuleTitle(R.string.order_info);
		ViewGroup container = (ViewGroup) findViewById(R.id.layout_map);
		mMapView = MapUtils.initMap(this, container, R.drawable.map_location_dot);
		mBaidumap = mMapView.getMap();

		// initRoute and initUI must come first: getExtra's setDisplay and findRoute use mSearch
		// and the views they set up.
		initRoute();
		initUI();
		getExtra();
	}

	private void getExtra() {
		ifFromHome = getIntent().getBooleanExtra("ifFromHome", false);
		// getExtras is read without a null check; each of the three start helpers puts a bundle.
		info = (OrderInfo) getIntent().getExtras().getSerializable("OrderInfo");
		setListener(info);
		boolean fromJPush = getIntent().getBooleanExtra("fromJPush", false);
		// On the push path the coordinates are still unknown, so the info block is hidden and the
		// route search waits for the DETAIL2 reply.
		if (fromJPush) {
			layout_info.setVisibility(View.GONE);
			GrabUtils.getInstance().getDetail2(this, info.getId());
		} else {
			setDisplay(info);
			findRoute(info);
		}
	}

	/**
	 * The order argument is not used; the activity-wide listener is registered on the singleton
	 * and cleared again in onDestroy.
	 */
	private void setListener(OrderInfo info) {
		GrabUtils.getInstance().setOnDetailListener(listener);
	}

	private void grapOrder(int price) {
		GrabUtils.getInstance().grapOrder(this, info.getId(), price);
	}

	@Override
	public void getResponse(BaseBean baseBean) {
		if (baseBean != null) {
			if (baseBean.getRequestCode() == GrabUtils.GRAB) {
				int errCode = baseBean.getErrCode();
				// These five error codes end the grab attempt: the order is marked status "8" with
				// the server message as its general text, so setNotifyDisplay shows "抢单失败" with
				// that reason, and onGrab informs other GrabUtils listeners.
				if (errCode == IConstants.ErrorCode.ERR_GRABBED
						|| errCode == IConstants.ErrorCode.ERR_ORDER_CANCEL
						|| errCode == IConstants.ErrorCode.ERR_DRIVER3
						|| errCode == IConstants.ErrorCode.ERR_GRAB_TWICE
						|| errCode == IConstants.ErrorCode.ERR_PASSENGER_SELF) {
					String errorMsg = baseBean.getMessage();
					ToastUtils.getInstance().toast(errorMsg);
					info.setStatus("8");// 抢单失败logo
					info.setGeneral(errorMsg);// 报错信息（取消原因）
					GrabUtils.getInstance().onGrab(info.getId());
					setDisplay(info);
				} else {
					// Any other grab reply is taken as a GrabOrderBean carrying the updated order;
					// passing true announces the grab through onGrab.
					dealWithBean(baseBean,true);
				}
			} else if (baseBean.getRequestCode() == GrabUtils.DETAIL2) {
				// Shows the info block hidden in getExtra for push launches and, now that
				// coordinates are loaded, draws the route.
				if (layout_info.getVisibility() == View.GONE) {
					layout_info.setVisibility(View.VISIBLE);
				}
				dealWithBean(baseBean,false);
				findRoute(info);
			}else if (baseBean.getRequestCode() == GrabUtils.DETAIL) {
				dealWithBean(baseBean,false);
			}else if (baseBean.getRequestCode() == GrabUtils.CANCEL) {
				// 取消成功
				ToastUtils.getInstance().toast("已取消订单");
				// Result code 9 goes back to a caller that used actionStartHome.
				setResult(9);
				finish();
			}
		}
	}

	private void dealWithBean(BaseBean baseBean,boolean ifCallback) {
		// The cast expects every reply routed here to be a GrabOrderBean; info is replaced by the
		// server copy, so later clicks and popups see the fresh status.
		GrabOrderBean bean = (GrabOrderBean) baseBean;
		info = bean.getData();
		if(ifCallback){
			GrabUtils.getInstance().onGrab(info.getId());
		}
		setDisplay(info);
	}

	private ViewHolder holder;
	private MapView mMapView;
	private BaiduMap mBaidumap;
	private View layout_countdown,layout_contact,layout_info,layout_fail,layout_makesure,layBtn,layComplain;
	private TextView tvCountdown,tvGeneral,text1,text2;
	private ImageView imgSandglass,imgStatus;

	private void findView() {
		holder = new ViewHolder();
		holder.imgHead = (CircleImageView) findViewById(R.id.imgHead);
		holder.item_start = (TextView) findViewById(R.id.item_start);
		holder.item_end= (TextView) findViewById(R.id.item_end);
		holder.item_time= (TextView) findViewById(R.id.item_time);
		holder.tvPrice = (TextView) findViewById(R.id.tvPrice);
		holder.tvDistance = (TextView) findViewById(R.id.tvDistance);
		holder.tvNote = (TextView) findViewById(R.id.tvNote);
		holder.tvName = (TextView) findViewById(R.id.pName);

	}
	/**
	 * Both halves read the status through JudgeUtils, so the buttons and the notice panel always
	 * reflect the same status.
	 */
	private void setDisplay(OrderInfo info) {
		setViewDisplay(holder, info);
		setNotifyDisplay(info);
	}

	private void setViewDisplay(ViewHolder holder, final OrderInfo info) {
		// The avatar click listener is set again on each display and enlarges the picture only
		// when a picture URL exists.
		MyBitmapUtil2.getInstance(OrderInfoActivity.this).setBitmap(holder.imgHead, info.getPassenger().getMyPic());
		holder.imgHead.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(StringUtil.isNotEmpty(info.getPassenger().getMyPic())){
					EnlargeActivity.actionStart(OrderInfoActivity.this,info.getPassenger().getMyPic());
				}
			}
		});
		TextUtils.setText(holder.item_start, info.getOrigin().getAddress(),getArea(info.getOrigin()));
		TextUtils.setText(holder.item_end, info.getDest().getAddress(),getArea(info.getDest()));
		TextUtils.setText(holder.item_time,info.getDepartTime());
		TextUtils.setText2(holder.tvDistance, info.getDistance());
		TextUtils.setText(holder.tvName, info.getPassenger().getName());

		String note = info.getRemarks();
		if (StringUtil.isEmpty(note)) {
			holder.tvNote.setText("");
			holder.tvNote.setVisibility(View.GONE);
		} else {
			holder.tvNote.setText(note);
			holder.tvNote.setVisibility(View.VISIBLE);
		}
		// Status 1 is the state in which clickBottom offers grabbing, so the advised price is
		// shown; every other status shows the order's agreed price.
		int status = JudgeUtils.getIntStatus(info);
		if (status == 1) {
			TextUtils.setTvPrice(holder.tvPrice, R.string.order_price_text,
					(int) info.getAdvicePrice(), 2f);
		}else{
			TextUtils.setTvPrice(holder.tvPrice, R.string.order_price_text,
					info.getPrice(), 2f);
		}
		//确认按钮要根据新状态显示
		if (status == 1) {
			layout_makesure.setVisibility(View.VISIBLE);
			btnSure.setText(R.string.order_makesure);
			btnSure.setClickable(true);
			btnSure.setSelected(false);
			showModuleTitle("订单详情");
		} else if (status == 3) {
			layout_makesure.setVisibility(View.GONE);
			btnSure.setText(R.string.status_bnt3);
			btnSure.setClickable(false);
			btnSure.setSelected(true);
			showModuleTitle("行程已确定");
		} else if (status == 4) {
			layout_makesure.setVisibility(View.VISIBLE);
			btnSure.setText(R.string.detail_status4);
			btnSure.setClickable(true);
			btnSure.setSelected(false);
			showModuleTitle("行程进行中");
		} else if (status == 5) {
			layout_makesure.setVisibility(View.VISIBLE);
			btnSure.setText(R.string.detail_status5);
			btnSure.setClickable(false);
			btnSure.setSelected(true);
			showModuleTitle("行程已送达");
		} else {
			layout_makesure.setVisibility(View.GONE);
			if (status == 12) {
				showModuleTitle("行程已取消");
			} else if (status == 6 || status == 10) {
				showModuleTitle("行程已完成");
			} else {
				showModuleTitle("订单详情");
			}
		}
		//标题右部按钮--文字
		if(status==3||status==4||status==5){
			showTopRightTextButton(R.string.detail_cancel);
		}else if(status==12){
			showTopRightTextButton(R.string.detail_passenger_cancel);
		}else{
			hideTopRightButton();
		}
	}

	@Override
	public void topLeftClick(View view) {
		super.topLeftClick(view);
		umengOnEvent(R.string.driverdetail_back);
	}

	// 标题右部的取消按钮
	@Override
	public void topRightClick(View view) {
		if (info != null) {
			// Here the raw status string is parsed with Integer.valueOf rather than read through
			// JudgeUtils; 12 sends the driver to OtherUtils.skip instead of opening the cancel
			// popup.
			if(Integer.valueOf(info.getStatus()) == 12){
				// 乘客已取消：联系客服
				OtherUtils.getInstance().skip(this);
			}else {
				// SUBMIT carries the cancel reason in msg.obj and sends the cancel request, whose
				// success comes back as CANCEL in getResponse; every message closes and drops the
				// popup.
				cancelPopup = new CancelPopup(OrderInfoActivity.this, parent, new Handler() {
					public void handleMessage(Message msg) {

						if (msg.what == CancelPopup.SUBMIT) {
							// 确认取消
							GrabUtils.getInstance().cancelOrder(info,msg.obj.toString(), OrderInfoActivity.this);
						}
						cancelPopup.getView().dismiss();
						cancelPopup = null;
					}
				}, info, false, true);
				cancelPopup.showPopup();
				umengOnEvent(R.string.driverdetail_cancel);
			}
		}
	}

	/**
	 * Builds the area label as city without a trailing "市" followed by the district, e.g. "杭州市"
	 * and "西湖区" give "杭州西湖区"; a null address gives "" and empty parts are skipped.
	 */
	private String getArea(AddressInfo addr) {
		if(addr == null){
			return "";
		}else{
			StringBuilder str = new StringBuilder();
			String city = addr.getCity();
			if(StringUtil.isNotEmpty(city)){
				String c = city;
				if(city.endsWith("市")){
					// Because endsWith already matched, lastIndexOf points at the final character,
					// so only that one "市" is removed.
					c = city.substring(0, city.lastIndexOf("市"));
				}
				str.append(c);
			}
			String district = addr.getDistrict();
			if(StringUtil.isNotEmpty(district)){
				str.append(district);
			}
			return str.toString();
		}
	}
	private void setNotifyDisplay(OrderInfo info) {
		int status = JudgeUtils.getIntStatus(info);
		// Before a grab (status 1) the whole contact and notice panel is hidden.
		if (status == 1) {
			layout_contact.setVisibility(View.GONE);
		} else {
			layout_contact.setVisibility(View.VISIBLE);
			// 底部按钮
			if(status==12){
				ViewControl.changeVisible(layBtn,layComplain);
			}else if(status==8){
				layBtn.setVisibility(View.GONE);
				layComplain.setVisibility(View.GONE);
			}else{
				ViewControl.changeVisible(layComplain,layBtn);
			}
			// Cancelled and failed orders share the empty image; 4 shows the green car and all
			// remaining statuses the success icon.
			if (status == 12 || status == 8) {
				imgStatus.setImageResource(R.drawable.order_detail_empty);
			} else {
				if (status == 4) {
					imgStatus.setImageResource(R.drawable.order_icon_car_green);
				} else {
					imgStatus.setImageResource(R.drawable.order_success);
				}
			}
			// For a cancelled order a non-empty cancel message is shown with the prefix "取消原因：";
			// otherwise the general text is used.
			if(status == 12){
				String msg = info.getCancelmsg();
				if(StringUtil.isEmpty(msg)){
					text2.setText(info.getGeneral());
				}else{
					msg = "取消原因："+msg;
					text2.setText(msg);
				}
			}else{
				text2.setText(info.getGeneral());
			}
			// A status with no branch below leaves text1 as the previous display set it.
			if(status==3){
				text1.setText(R.string.order_notice_text1);
			}else if(status==4){
				text1.setText("行程正在进行");
			}else if(status==5){
				text1.setText("已经到达终点");
			}else if(status==6||status==10){
				text1.setText("行程已完成");
			}else if(status==12){
				text1.setText("乘客取消了行程");
			}else if(status==8){
				text1.setText("抢单失败");
			}
		}
	}

	private void initUI() {
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = wm.getDefaultDisplay().getWidth();
		// The phone and message icons and the complaint bar take 34% of the screen width, centred;
		// with integer math a 1080 px screen gives 1080*34/100 = 367 px.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth* 34 / 100,	android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		findViewById(R.id.imgPhone).setLayoutParams(params);
		findViewById(R.id.imgMsg).setLayoutParams(params);

		layBtn = findViewById(R.id.layBtn);
		layComplain =findViewById(R.id.layComplain);
		layComplain.setLayoutParams(params);

		imgStatus = (ImageView) findViewById(R.id.imgStatus);
		layout_info = findViewById(R.id.layout_orderinfo);
		layout_countdown = findViewById(R.id.layout_countdown);
		layout_contact = findViewById(R.id.layout_contact);
		layout_fail = findViewById(R.id.layout_fail);
		layout_makesure = findViewById(R.id.layout_makesure);


		btnSure = (Button) findViewById(R.id.btnSure);
		// The confirm, back and return buttons all go through this activity's onClick.
		btnSure.setOnClickListener(this);
		findViewById(R.id.btnBack).setOnClickListener(this);

		tvCountdown = (TextView) findViewById(R.id.tvCountdown);
		imgSandglass = (ImageView) findViewById(R.id.imgSandglass);

		findViewById(R.id.btnReturn).setOnClickListener(this);

		text1 = (TextView) findViewById(R.id.text1);
		text2 = (TextView) findViewById(R.id.text2);
		tvGeneral = (TextView) findViewById(R.id.tvGeneral);
		findView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// umeng event timing is begun here and ended in onPause, so each visible period is timed.
		umengOnEventBegin(R.string.driverdetail_time);
	}

	@Override
	protected void onPause() {
		super.onPause();
		umengOnEventEnd(R.string.driverdetail_time);
	}

	@Override
	protected void onDestroy() {
		// The route search and the map are released before the base class, because both are
		// created by this activity.
		mSearch.destroy();
		mMapView.onDestroy();
		super.onDestroy();
		AnimUtils.clearAnim(imgSandglass);
		// Removing the listener stops the GrabUtils singleton from calling setDisplay on a
		// destroyed activity.
		GrabUtils.getInstance().setOnDetailListener(null);
	}

	/**
	 * Debounce flag: a click within 400 ms of the last accepted click is ignored, because a
	 * delayed runnable resets the flag.
	 */
	private boolean ifPressed;
	@Override
	public void onClick(View v) {
		if(ifPressed){
			return;
		}
		ifPressed = true;
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				ifPressed = false;
			}
		}, 400);
		switch (v.getId()) {
		case R.id.btnReturn:
			// 设未完成订单
			if (ifFromHome) {
				BasePreference.getInstance(this).setFailOrder(true);
			}
			finish();
			break;
		case R.id.btnBack:
			finish();
			break;
		case R.id.btnSure:
			clickBottom(info);
			break;

		default:
			break;
		}
	}

	private void clickBottom(OrderInfo info) {
		// Only statuses 1 and 4 leave the button clickable in setViewDisplay; any other status
		// reaching here is just logged.
		int status = JudgeUtils.getIntStatus(info);
		if (status == 1) {
			grab();
			umengOnEvent(R.string.driverdetail_grabasingle);
		}  else if (status == 4) {
			reach();
			umengOnEvent(R.string.driverdetail_arrived);
		} else {
			LogUtils.log("clickBottom：状态异常，检查代码");
		}
	}

	/**已到达*/
	private void reach() {
		AlertUtils.showDialog(this, R.string.detail_arrived,R.string.detail_no, R.string.detail_yes, new View.OnClickListener() {
			public void onClick(View v) {
				GrabUtils.getInstance().arrived(OrderInfoActivity.this, info.getId());
			}
		});
	}

	//抢单
	private void grab() {
		// per is the advised price divided by distance, times 1000; an advice price of 50 over a
		// distance of 20000 gives 50/20000*1000 = 2.5.
		int advicePrice = (int) info.getAdvicePrice();
		double per = info.getAdvicePrice() / (info.getDistance()) * 1000;
		pricePopup = new PricePopup(OrderInfoActivity.this, parent, handler,
				advicePrice, per, info.getDistance());
		pricePopup.showPopup();
	}

	public void btnPhone(View v) {
		// The passenger's mobile number is passed to the dialer helper; btnMsg below sends it to
		// the messaging helper.
		PhoneUtils.skip(this, info.getPassenger().getMobile());
		umengOnEvent(R.string.driverdetail_phone);
	}

	public void btnMsg(View v) {
		MsgUtils.skip(this, info.getPassenger().getMobile());
		umengOnEvent(R.string.driverdetail_message);
	}

	public void btnComplain(View v) {
		// Only a Complain message with its text files a complaint through ComplainUtils with type
		// "1"; every message closes and drops the popup.
		cancelPopup = new CancelPopup(OrderInfoActivity.this, parent, new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == CancelPopup.Complain) {
					ComplainUtils.complain(info, "1", msg.obj.toString(),OrderInfoActivity.this);
				}
				cancelPopup.getView().dismiss();
				cancelPopup = null;
			}
		}, info, true, true);
		cancelPopup.showPopup();
		umengOnEvent(R.string.driverdetail_complain);
	}

	/**
	 * Caches the order views looked up in findView so setViewDisplay can refill them on each
	 * refresh.
	 */
	class ViewHolder {
		CircleImageView imgHead;// 头像
		TextView tvDistance, tvPrice, tvNote, tvName,item_start,item_end,item_time;
	}


	// 开始倒计时:
	private void setCountdown(OrderInfo info) {
		long replyTime = info.getCreateTime();
		long currentTime = System.currentTimeMillis();
		// The reply window is three minutes from createTime: an order created 60,000 ms ago leaves
		// 180,000 - 60,000 = 120,000 ms, counted down once per second.
		long time = replyTime + (3*60*1000) - currentTime;// 3分钟时长
		if (time < 0) {
			TextUtils.setCountdown(tvCountdown, 0);
		} else {
			// Cancelling the previous timer keeps a single timer writing to tvCountdown.
			if (mCount != null) {
				mCount.cancel();
			}
			mCount = new MyCount(time, 1000);
			mCount.start();
		}
		setAnim();
	}

	/**
	 * The listener's onAnimationEnd calls setAnim again, so the hourglass animation loops until
	 * onDestroy clears it.
	 */
	private void setAnim() {
		Animation anim = AnimUtils.setCountdownAnim(imgSandglass, this);
		anim.setAnimationListener(animLis);
	}

	private Animation.AnimationListener animLis = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// 重新开启动画
			setAnim();
		}
	};

	/**
	 * Each one-second tick writes the remaining milliseconds to tvCountdown, and onFinish writes
	 * 0.
	 */
	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			TextUtils.setCountdown(tvCountdown, 0);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			TextUtils.setCountdown(tvCountdown, millisUntilFinished);
		}
	}

	// 路线
	RoutePlanSearch mSearch;
	/**
	 * Holds the most recent route overlay; it is also the map's marker click listener.
	 */
	OverlayManager routeOverlay;

	private void initRoute() {
		mSearch = RoutePlanSearch.newInstance();
		mSearch.setOnGetRoutePlanResultListener(this);
	}

	public void findRoute(OrderInfo info) {
		// Clearing the map first removes the previous route before the new search result is drawn.
		mBaidumap.clear();
		LatLng oLatLng = new LatLng(info.getOrigin().getLat(), info.getOrigin().getLng());
		LatLng dLatLng = new LatLng(info.getDest().getLat(), info.getDest().getLng());

		PlanNode stNode = PlanNode.withLocation(oLatLng);
		PlanNode enNode = PlanNode.withLocation(dLatLng);
		mSearch.drivingSearch(new DrivingRoutePlanOption().from(stNode).to(enNode));
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		// Any error or null result shows the toast; a null or ambiguous-address result draws
		// nothing, and only NO_ERROR draws a route.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			ToastUtils.getInstance().toast("抱歉，路线无法正常显示");
		}
		if (result == null || result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
		} else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			MyDrivingRouteOverlay overlay = new MyDrivingRouteOverlay(mBaidumap);
			routeOverlay = overlay;
			mBaidumap.setOnMarkerClickListener(overlay);
			// The first route line returned is drawn, and zoomToSpan fits the map to it.
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();
		}
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
	}

	/**
	 * Replaces the overlay's start and destination markers with the app's own drawables.
	 */
	private class MyDrivingRouteOverlay extends DrivingRouteOverlay {

		public MyDrivingRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			return BitmapDescriptorFactory
					.fromResource(R.drawable.map_location_start);
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			return BitmapDescriptorFactory
					.fromResource(R.drawable.map_location_destination);
		}
	}

}
