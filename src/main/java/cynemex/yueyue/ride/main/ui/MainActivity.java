/*
 * Runs the app's home screen, which switches between a driver mode and a passenger mode held in
 * status (0 driver, 1 passenger) and persisted as the isPassenger preference. onCreate reads that
 * preference, shows the matching fragment in a shared container, builds the map that is shown only
 * in passenger mode, wires the side drawer and a push-message receiver, then routes the launch
 * intent. Intents arriving later go through onNewIntent to the same parseIntent routing. The menu,
 * the red dot and the mode timers are refreshed from status on resume and on each switch.
 * onDestroy releases listeners, the map view and bitmaps.
 */
package cynemex.yueyue.ride.main.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;

import java.util.IdentityHashMap;
import java.util.List;

import cynemex.ride.base.BaseActivity;
import cynemex.ride.base.BaseBean;
import cynemex.ride.base.BasePreference;
import cynemex.ride.base.ResponseCallback;
import cynemex.ride.utils.GeoUtils;
import cynemex.ride.utils.LocationUtils;
import cynemex.ride.utils.LogUtils;
import cynemex.ride.utils.LoginUtils;
import cynemex.ride.utils.MarketUtils;
import cynemex.ride.utils.RequestUtils;
import cynemex.ride.utils.StringUtil;
import cynemex.ride.utils.ToastUtils;
import cynemex.userframe.setting.ui.CustomActivity;
import cynemex.userframe.share.ui.ShareActivity;
import cynemex.userframe.share.ui.ShareUtils;
import cynemex.userframe.user.ui.GetCodeActivity;
import cynemex.userframe.user.utils.ConfigManager;
import cynemex.userframe.user.utils.CouponUtils2;
import cynemex.userframe.user.utils.UpgradeManager;
import cynemex.userframe.user.utils.ValidatedUtils;
import cynemex.userframe.user.utils.ViewControl;
import cynemex.userframe.user.widget.MenuLayout;
import cynemex.yueyue.ride.R;
import cynemex.yueyue.ride.driver.bean.IncomeBean;
import cynemex.yueyue.ride.driver.bean.IncomeInfo;
import cynemex.yueyue.ride.driver.bean.PositionInfo;
import cynemex.yueyue.ride.driver.ui.DriverFragment;
import cynemex.yueyue.ride.driver.ui.IncomeAty;
import cynemex.yueyue.ride.driver.ui.MyOrderActivity;
import cynemex.yueyue.ride.jpush.MsgBean;
import cynemex.yueyue.ride.jpush.MsgBeanUtils;
import cynemex.userframe.setting.ui.SettingActivity;
import cynemex.yueyue.ride.passenger.bean.CouponInfo;
import cynemex.yueyue.ride.passenger.ui.AboutHelpAty;
import cynemex.yueyue.ride.passenger.ui.CouponAty;
import cynemex.yueyue.ride.passenger.ui.OrderlistActivity;
import cynemex.yueyue.ride.passenger.ui.PassengerFragment;
import cynemex.yueyue.ride.utils.FirstUtils;
import cynemex.yueyue.ride.utils.GrabUtils;
import cynemex.yueyue.ride.utils.JudgeUtils;
import cynemex.yueyue.ride.utils.MapUtils;
import cynemex.yueyue.ride.utils.OrderUtils;
import cynemex.yueyue.ride.utils.OverlayUtils;
import cynemex.yueyue.ride.utils.SoundUtils;
import cynemex.yueyue.ride.widget.LaunchLayout;

public class MainActivity extends BaseActivity {
	/**
	 * Set from the preference in initFragment and flipped only by btnSwith; some checks test
	 * status != 1 for driver mode and others test status == 0, so only 0 and 1 are expected.
	 */
	private int status;// 0司机端 1乘客端
	private View parent;
	private DrawerLayout slidingLayout;
	// 侧滑菜单
	private MenuLayout menuLayout;
	private RelativeLayout mapLayout;
	private Button popbutton;
	// 地图
	private MapView mMapView;
	private Marker mMarker;
	private View middleView;
	private long sendTime;

	/*** Fragment */
	private DriverFragment driverFragment;
	private PassengerFragment passengerFragment;
	private Fragment mCurFragment;

	/**
	 * Red-dot badge whose visibility setRedPoint(boolean) controls.
	 */
	private View needHeadimg;

	/** 应用启动 */
	private LaunchLayout launchLayout;

	private PopupWindow popupWindow;

	/**
	 * Returns the root view inflated in onCreate; it is null before onCreate runs.
	 */
	public View getParentView() {
		return parent;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Later intents reach this running activity here and are routed like the launch intent;
		// setIntent is not called, so getIntent() still returns the original launch intent.
		parseIntent(intent);
	}

	private void parseIntent(Intent intent) {
		// With no extras nothing happens. Otherwise the drawer is closed first so it does not
		// cover whatever screen the message opens.
		Bundle bundle = intent.getExtras();
		if (bundle == null) {
			LogUtils.log("bundle为空");
			return;
		}
		if (slidingLayout != null) {
			slidingLayout.closeDrawers();
		}
		MsgBean bean = MsgBeanUtils.getMsgBean(bundle);
		if (bean != null) {
			// These two task codes go to grab handling without any token check; every other task
			// needs a stored token and otherwise only shows a toast. A null bean is ignored.
			if ("T1001".equals(bean.getTask()) || "T1100".equals(bean.getTask())) {
				changToGrab();
				MsgBeanUtils.dealWithGrabOrder(this, bean);
			} else {
				String token = BasePreference.getInstance(this).getToken();
				if (StringUtil.isEmpty(token)) {
					ToastUtils.getInstance().toast("请先登录");
				} else {
					MsgBeanUtils.dealWithJump(this, bean);
				}
			}
		}
	}

	private void changToGrab() {
		// 乘客端下不切换到抢单
		if (status != 1 && driverFragment != null) {
			driverFragment.switchToGrab();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		parent = getLayoutInflater().inflate(R.layout.activity_main, null);
		setContentView(parent);

		ConfigManager.getInstance().downloadFile(this);
		UpgradeManager.getInstance().setIsFirst(true);
		CouponUtils2.setCouponAty(CouponAty.class);
		LoginUtils.setLoginAty(GetCodeActivity.class);
		needHeadimg = findViewById(R.id.needHeadimg);
		// When true, the launch intent is not parsed as a push message later (see the !skipToHome
		// check below). The mode preference is forced to driver before initFragment reads it.
		boolean skipToHome = MsgBeanUtils.isSkipToHome(this, getIntent());
		// 将状态改成司机端
		if (skipToHome) {
			BasePreference.getInstance(this).setIsPassenger(false);
		}
		// Must run before anything reads status: the menu refresh in initSlideLayout and
		// changeFragment both depend on it.
		initFragment();
		initMap();
		initSlideLayout();
		// Depends on mapLayout, which initMap looks up. Passing true skips the red-dot update here
		// because onResume recomputes it.
		showSelectView(true);
		registerMessageReceiver();
		setValidatedListener();
		ShareUtils.getInstance().init(this);
		SoundUtils.getInstance().init(getApplicationContext());
		if (!skipToHome) {
			// Runs after the fragment and drawer setup, so changToGrab and closeDrawers can reach
			// their objects.
			parseIntent(getIntent());
		}
		// 第一次启动先到引导页选择身份
		if (FirstUtils.isFirst(this)) {
			// On first run all of the setup above still happens before this screen closes in
			// favour of GuideAty, so onDestroy still finds the receiver to unregister.
			startActivity(new Intent(this, GuideAty.class));
			finish();
		}
	}

	private void setValidatedListener() {
		// Registers the single home listener on the ValidatedUtils singleton. A status change
		// refreshes the menu, the driver fragment and the red dot. cancelValidatedListener clears
		// it in onDestroy so the singleton does not call into a destroyed activity.
		ValidatedUtils.getInstance().setHomeListener(new ValidatedUtils.OnStatusChangeListener() {

			@Override
			public void onChange(boolean ifPass) {
				if (menuLayout != null) {
					menuLayout.refreshValidated();
				}
				if (driverFragment != null) {
					driverFragment.refreshValidated();
				}
				setRedPoint(status);
			}
		});
	}

	private void cancelValidatedListener() {
		ValidatedUtils.getInstance().setHomeListener(null);
	}

	private View centerLayout;
	private TextView tvCenter;

	private void initMap() {
		// Bitmaps are decoded once here: carBitmap feeds setAroundCar, homeBitmap backs homeBD,
		// and onDestroy recycles both.
		carBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.map_car);
		homeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.home_pin);
		homeBD = BitmapDescriptorFactory.fromBitmap(homeBitmap);
		centerLayout = findViewById(R.id.layoutCenter);
		tvCenter = (TextView) findViewById(R.id.tvCenter);
		mapLayout = (RelativeLayout) findViewById(R.id.mapLayout);
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.myMap);
		// homeHandler receives the centre positions that the map helpers send back.
		mMapView = MapUtils.initHomeMap(this, layout, homeHandler);

		// While the map moves, the centre address panel is hidden. When the move finishes,
		// updateMapState looks up the address for the new centre, and geoHandler decides whether
		// the panel reappears.
		mMapView.getMap().setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
			@Override
			public void onMapStatusChangeStart(MapStatus arg0) {
			}

			@Override
			public void onMapStatusChangeFinish(MapStatus arg0) {
				updateMapState(arg0);
			}

			@Override
			public void onMapStatusChange(MapStatus arg0) {

				if (centerLayout.isShown()) {
					centerLayout.setVisibility(View.GONE);
				}
			}
		});

	}

	/**
	 * 更新地图状态显示面板数据
	 */
	public void updateMapState(MapStatus arg0) {
		// Stores the new centre and asks GeoUtils to write its address into tvCenter; the panel's
		// visibility is settled later in geoHandler.
		mCenterLatLng = arg0.target;
		double latitude = mCenterLatLng.latitude;
		double longitude = mCenterLatLng.longitude;
		GeoUtils.getInstance().setAddress(tvCenter, mCenterLatLng, geoHandler);
	}

	/**
	 * Last known map centre, written by updateMapState and by homeHandler.
	 */
	private LatLng mCenterLatLng;

	private Bitmap carBitmap;
	private Bitmap homeBitmap;
	private BitmapDescriptor homeBD;

	/**
	 * 定位到城市中心
	 */
	public void animToCenter() {
		// The resulting centre comes back asynchronously through homeHandler.
		LocationUtils.getInstance().setCenter(getMap(), homeHandler);
	}

	public BaiduMap getMap() {
		// Null-safe so callers can ask for the map before initMap has created the view.
		return mMapView == null ? null : mMapView.getMap();
	}

	/** 接收地图中心点 */
	private Handler homeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only messages with what 5 are handled, and msg.obj must be a LatLng. The map is
			// moved to that point and its address is looked up, so the panel update ends in
			// geoHandler.
			switch (msg.what) {
				case 5:
					mCenterLatLng = (LatLng) msg.obj;
					LocationUtils.getInstance().setCenter(mMapView.getMap(), mCenterLatLng);
					GeoUtils.getInstance().setAddress(tvCenter, mCenterLatLng, geoHandler);
					break;
			}
		}
	};

	private Handler geoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 5:
					// arg1 equal to 1 hides the centre panel; any other value shows it.
					if (msg.arg1 == 1) {
						centerLayout.setVisibility(View.GONE);
					} else {
						centerLayout.setVisibility(View.VISIBLE);
					}
					break;
			}

		}
	};

	/*** 初始化乘客、司机端状态 */
	private void initFragment() {
		showModuleTitle(getResources().getString(R.string.app_name));
		((TextView) findViewById(R.id.top_left_value)).setText("菜单");// 首页左上角打开侧滑菜单
		launchLayout = (LaunchLayout) findViewById(R.id.layout_launch);
		// Despite the method name, no fragment is created here. The method only turns the stored
		// mode into status and sets the title texts; changeFragment creates the fragments.
		boolean isPassenger = BasePreference.getInstance(this).getIsPassenger();
		if (isPassenger) {
			status = 1;
		} else {
			status = 0;
		}
	}

	@Override
	protected void onResume() {
		// Static flag set before super.onResume and cleared in onPause, so other code can check
		// whether this screen is in front.
		isForeground = true;
		super.onResume();
		JPushInterface.onResume(this);
		UpgradeManager.getInstance().checkUpgrade(this);
		// Menu and red dot are recomputed on each resume so they reflect login or profile
		// preferences changed while other screens were in front.
		menuLayout.refreshInfo(status);
		setRedPoint(status);
		if (status == 0) {
			// Starts the timer for the current mode; onPause and btnSwith end it with
			// umengOnEventEnd.
			umengOnEventBegin(R.string.driver_time);
		} else {
			umengOnEventBegin(R.string.passenger_time);
		}
	}

	private void initSlideLayout() {
		/** 设置侧滑 */
		slidingLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
		slidingLayout.setDrawerListener(listener);
		// 侧滑菜单
		menuLayout = (MenuLayout) findViewById(R.id.menu);
		menuLayout.refreshInfo(status);
		// The menu reports clicks through two channels: this handler for what 1 to 3 (help,
		// customer service, about) and the item listener below for items 0 to 4. Any other what
		// value only closes the drawer.
		menuLayout.setUIHanlder(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					// 常见问题
					AboutHelpAty.actionStart(MainActivity.this, status);
					if (status == 1) {
						umengOnEvent(R.string.passenger_help);
					} else {
						umengOnEvent(R.string.driver_help);
					}
				} else if (msg.what == 2) {
					// 人工客服
					Intent intent = new Intent(MainActivity.this, CustomActivity.class);
					startActivity(intent);
					if (status == 1) {
						umengOnEvent(R.string.passengermenu_service);
					} else {
						umengOnEvent(R.string.drivermenu_service);
					}
				} else if (msg.what == 3) {
					// 关于我们
					SettingActivity.actionStart(MainActivity.this);
					if (status == 1) {
						umengOnEvent(R.string.passengermenu_about);
					} else {
						umengOnEvent(R.string.drivermenu_about);
					}
				}
				slidingLayout.closeDrawers();
			}
		});

		menuLayout.setListener(new MenuLayout.OnMenuClickListener() {

			@Override
			public void OnItemClick(int item, int status) {
				// The status parameter shadows the field and is the value MenuLayout passes back.
				// Item 0 only logs an event before the drawer closes.
				switch (item) {
					case 0:
						if (status == 1) {
							umengOnEvent(R.string.passengermenu_me);
						} else {
							umengOnEvent(R.string.drivermenu_me);
						}
						break;
					case 1:
						// 我的订单
						if (!JudgeUtils.getIfLogin(MainActivity.this)) {
							ToastUtils.getInstance().toast("请先登录");
							return;
						}
						if (status == 1) {
							OrderlistActivity.actionStart(MainActivity.this);
							umengOnEvent(R.string.passengermenu_myorder);
						} else if (status == 0) {
							Intent intent = new Intent(MainActivity.this, MyOrderActivity.class);
							startActivity(intent);
							umengOnEvent(R.string.drivermenu_myorder);
						}
						slidingLayout.closeDrawers();
						break;
					case 2:
						if (!JudgeUtils.getIfLogin(MainActivity.this)) {
							ToastUtils.getInstance().toast("请先登录");
							return;
						}
						// 钱包／优惠券
						if (status == 0) {
							IncomeAty.actionStart(MainActivity.this);
							umengOnEvent(R.string.drivermenu_wallet);
						} else if (status == 1) {
							CouponAty.actionStart(MainActivity.this, false);
							umengOnEvent(R.string.passengermenu_coupons);
						}
						break;
					case 3:
						MarketUtils.getInstance().skipToMarket(MainActivity.this);
						if (status == 1) {
							umengOnEvent(R.string.passengermenu_evaluate);
						} else {
							umengOnEvent(R.string.drivermenu_evaluate);
						}
						break;
					case 4:
						// 分享
						ShareActivity.actionStart(MainActivity.this);
						if (status == 1) {
							umengOnEvent(R.string.passengermenu_share);
						} else {
							umengOnEvent(R.string.drivermenu_share);
						}
						break;
				}
				slidingLayout.closeDrawers();
			}
		});
	}

	private DrawerLayout.DrawerListener listener = new DrawerLayout.DrawerListener() {

		@Override
		public void onDrawerStateChanged(int arg0) {
		}

		@Override
		public void onDrawerSlide(View arg0, float arg1) {
		}

		@Override
		public void onDrawerOpened(View arg0) {
		}

		@Override
		public void onDrawerClosed(View arg0) {
			// When the isSwich preference is set and the driver page is current, closing the
			// drawer sends the remind-on request. refreshRelogin runs on every close while the
			// driver page is current.
			if (BasePreference.getInstance(MainActivity.this).isSwich()) {
				if (mCurFragment instanceof DriverFragment) {
					setRemind(1);
				}
			}
			if (mCurFragment instanceof DriverFragment) {
				((DriverFragment) mCurFragment).refreshRelogin();
			}
		}
	};

	private void showSelectView(boolean ifOnCreate) {
		// Passing false also recomputes the red dot, as a mode switch does.
		changeFragment(status);
		if (!ifOnCreate) {
			setRedPoint(status);
		}
	}

	@Override
	public void topLeftClick(View v) {
		// Opens the drawer from the start edge, which is the left edge in left-to-right layouts.
		slidingLayout.openDrawer(Gravity.START);// 打开左侧菜单

		if (status == 0) {
			umengOnEvent(R.string.driver_menu);
		} else {
			umengOnEvent(R.string.passenger_menu);
		}
	}

	@Override
	public void topRightClick(View v) {
		AboutHelpAty.actionStart(this, status);
		if (status == 0) {
			umengOnEvent(R.string.driver_help);
		} else {
			umengOnEvent(R.string.passenger_help);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Keys other than back go to the default handling.
		if (keyCode != KeyEvent.KEYCODE_BACK) {// 只处理返回键
			return super.onKeyDown(keyCode, event);
		}
		// A visible launch layout consumes the back press by hiding it, and false is returned.
		// Otherwise the status preference is set to 1 and isSwich cleared before onKeyDownExit
		// decides the result.
		if (ViewControl.ifVisible(launchLayout)) {
			launchLayout.hideLayout();
		} else {
			BasePreference.getInstance(this).setStatus(1);
			BasePreference.getInstance(this).setSwich(false);
			result = onKeyDownExit(keyCode, event);
		}
		return result;
	}

	/**
	 * 首页的应用启动的正在发布订单
	 */
	public void showLaunch(boolean ifShow) {
		// startOrder runs before the layout becomes visible; the hide path calls hide() rather
		// than changing visibility directly.
		if (ifShow) {
			launchLayout.startOrder();
			launchLayout.setVisibility(View.VISIBLE);
		} else {
			launchLayout.hide();
		}
	}

	public void setCoupons(List<CouponInfo> list, int couponSum, int myIncome) {
		// Null checks let fragments call this before the views are bound.
		if (launchLayout != null) {
			launchLayout.setTvCoupons(list);
		}
		if (menuLayout != null) {
			menuLayout.setCouponsAndIncome(couponSum, myIncome);
		}
	}

	public void setMyIncome() {
		// 司机端用来监听自己是否有余额
		if (status == 0) {
			if (!StringUtil.isEmpty(BasePreference.getInstance(this).getToken())) {
				String url = "http://203.0.113.10/YueYueRideServer/api/driver/myIncome";
				Class<IncomeBean> c = IncomeBean.class;
				// Sent as an empty parameter map.
				IdentityHashMap<String, String> map = new IdentityHashMap<String, String>();
				RequestUtils.requestData(0, url, 1, c, new ResponseCallback() {

					@Override
					public void getResponse(BaseBean bean) {
						IncomeBean baseBean = (IncomeBean) bean;
						IncomeInfo info = baseBean.getData();
						if (menuLayout != null) {
							// The income sum arrives as text and is parsed as a float, then
							// truncated toward zero for the menu; for example "12.8" becomes 12.
							float income = Float.valueOf(info.getIncomeSum());
							menuLayout.setMyIncom((int) income);
						}
					}

					@Override
					public void getFail() {

					}
				}, map, MainActivity.this);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 5 with result code 9, and only in driver mode, refreshes the driver's
		// ongoing list.
		if (requestCode == 5 && resultCode == 9 && status == 0) {
			if (driverFragment != null) {
				driverFragment.refreshOngoingList();
			}
		}
	}

	/*** 切换状态按钮 */
	public void btnSwitch(View v) {
		// Toggles the mode, then closes the drawer so the new page is visible.
		btnSwith();
		slidingLayout.closeDrawers();
	}

	private void btnSwith() {
		// Flips status and its preference. Leaving driver mode with remind 1 while logged in sends
		// the remind-off request. Each branch ends the old mode's timer and starts the new one.
		if (status == 0) {
			status = 1;
			BasePreference.getInstance(this).setIsPassenger(true);
			if (BasePreference.getInstance(this).getRemind() == 1 && JudgeUtils.isLogin(this)) {
				setRemind(0);
			}
			umengOnEvent(R.string.drivermenu_shift);
			umengOnEventEnd(R.string.driver_time);
			umengOnEventBegin(R.string.passenger_time);
		} else {
			status = 0;
			BasePreference.getInstance(this).setIsPassenger(false);
			umengOnEvent(R.string.passengermenu_shift);
			umengOnEventEnd(R.string.passenger_time);
			umengOnEventBegin(R.string.driver_time);
		}
		// Swaps the fragment and recomputes the red dot, then refreshes the menu for the new mode.
		showSelectView(false);
		menuLayout.refreshInfo(status);
		// mCurFragment has already been replaced by changeFragment, so this runs only when the
		// switch landed on the driver page.
		if (mCurFragment instanceof DriverFragment) {
			((DriverFragment) mCurFragment).refreshSwitchView();
		}
	}

	/*** 打电话 */
	public void btnPhone(View v) {
		// ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
		// needed.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getResources().getString(R.string.menu_phone)));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	@Override
	protected void onPause() {
		// Cleared before super.onPause, mirroring onResume; the current mode's timer is ended
		// here.
		isForeground = false;
		super.onPause();
		JPushInterface.onPause(this);
		if (status == 0) {
			umengOnEventEnd(R.string.driver_time);
		} else {
			umengOnEventEnd(R.string.passenger_time);
		}
	}

	@Override
	protected void onDestroy() {
		// Unregisters the receiver registered in onCreate; this must stay paired with
		// registerMessageReceiver, which is called only once.
		unregisterReceiver(mMessageReceiver);
		super.onDestroy();
		// Clears the home listeners on the shared singletons so they stop calling into this
		// activity.
		OrderUtils.getInstance().setHomeListener(null);
		GrabUtils.getInstance().setOnHomeListener(null);
		if (mMapView != null) {
			mMapView.onDestroy();
		}
		cancelValidatedListener();
		// After recycling, homeBD and any car descriptors built from these bitmaps must not be
		// drawn again.
		if (carBitmap != null)
			carBitmap.recycle();
		if (homeBitmap != null)
			homeBitmap.recycle();
	}

	/** 自定义MessageReceiver接收器 **/
	private MessageReceiver mMessageReceiver;
	/**
	 * Broadcast action and extra keys that MessageReceiver reads.
	 */
	public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";
	public static boolean isForeground = false;

	public void registerMessageReceiver() {
		// Creates a new receiver on each call, while onDestroy unregisters only the latest one.
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		// Android优先级最大为1000
		filter.setPriority(1000);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		registerReceiver(mMessageReceiver, filter);
	}

	public class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Reads the message and extras only for the matching action and composes a text; the
			// extras line is added only when extras is non-empty.
			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				String messge = intent.getStringExtra(KEY_MESSAGE);
				String extras = intent.getStringExtra(KEY_EXTRAS);
				StringBuilder showMsg = new StringBuilder();
				showMsg.append("message : " + messge + "\n");
				if (!StringUtil.isEmpty(extras)) {
					showMsg.append("extras : " + extras + "\n");
				}
			}
		}
	}

	/*****************************************************************
	 * Fraggment
	 *******************************************************************/
	/**
	 * 切换主页
	 * 
	 * @param position
	 *            乘客、司机端
	 */
	private void changeFragment(int position) {
		// Hides both fragments, then adds the chosen one on first use or shows it if it exists.
		// The map layout is visible only in passenger mode. A position other than 0 or 1 leaves
		// both hidden and mCurFragment unchanged. commit() applies the transaction asynchronously.
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		hideAllFragments(ft);
		switch (position) {
			case 0:
				mapLayout.setVisibility(View.GONE);
				if (driverFragment == null) {
					driverFragment = new DriverFragment();
					ft.add(R.id.container_mainactivity, driverFragment);
				} else {
					ft.show(driverFragment);
				}
				mCurFragment = driverFragment;
				break;
			case 1:
				mapLayout.setVisibility(View.VISIBLE);
				if (passengerFragment == null) {
					passengerFragment = new PassengerFragment();
					ft.add(R.id.container_mainactivity, passengerFragment);
				} else {
					ft.show(passengerFragment);
				}
				mCurFragment = passengerFragment;
				break;
		}

		ft.commit();
	}

	private void hideAllFragments(FragmentTransaction ft) {
		// Only fragments already created are hidden; a fragment that does not exist yet needs
		// nothing.
		if (driverFragment != null) {
			ft.hide(driverFragment);
		}
		if (passengerFragment != null) {
			ft.hide(passengerFragment);
		}
	}

	public void setRedPoint(boolean ifShow) {
		if (ifShow) {
			needHeadimg.setVisibility(View.VISIBLE);
		} else {
			needHeadimg.setVisibility(View.GONE);
		}
	}

	/**
	 * No token hides the dot. A token without a stored picture shows it. In passenger mode it is
	 * hidden. In driver mode it is hidden when validated is "0" or "2" and shown for any other
	 * value; for example, a driver with a picture and validated "1" sees the dot. getValidated
	 * must not return null here.
	 */
	public void setRedPoint(int status) {

		String token = BasePreference.getInstance(this).getToken();
		if (StringUtil.isEmpty(token)) {
			setRedPoint(false);
		} else {
			String picUrl = BasePreference.getInstance(this).getMyPic();
			if (StringUtil.isEmpty(picUrl)) {
				setRedPoint(true);
			} else {
				if (status == 1) {
					setRedPoint(false);
				} else {
					String validated = BasePreference.getInstance(this).getValidated();
					if (validated.equals("0") || validated.equals("2")) {
						setRedPoint(false);
					} else {
						setRedPoint(true);
					}
				}
			}
		}

	}

	@Override
	public void getResponse(BaseBean bean) {
		// Handles the reply to requestData2 in setRemind, whose first argument is status (0 or 1),
		// matching the codes tested here. Code 0 stores remind 0 with isSwich true; code 1 stores
		// remind 1 with isSwich false.
		if (bean.getRequestCode() == 0) {
			BasePreference.getInstance(this).setRemind(0);
			BasePreference.getInstance(this).setSwich(true);
		} else if (bean.getRequestCode() == 1) {
			BasePreference.getInstance(this).setRemind(1);
			BasePreference.getInstance(this).setSwich(false);
		}
	}

	/**
	 * Last located position, written when setRemind gets a location.
	 */
	private double lng = 0;
	private double lat = 0;
	/**
	 * Kept across calls. IdentityHashMap compares keys by reference, and the literal "lng" and
	 * "lat" keys are interned, so each put replaces the earlier entry. The remind-off request
	 * sends whatever coordinates an earlier remind-on left, or an empty map.
	 */
	IdentityHashMap<String, String> remindMap = new IdentityHashMap<String, String>();

	private void setRemind(final int status) {
		final String token = BasePreference.getInstance(this).getToken();
		// The parameter shadows the status field. Without a token nothing is sent; otherwise the
		// request waits until a location fix arrives.
		if (!StringUtil.isNotEmpty(token)) {
			return;
		}
		LocationUtils.getInstance().getMyLocation(new LocationUtils.OnMyLocationListener() {

			@Override
			public void OnLocated(LatLng latLng) {
				lat = latLng.latitude;
				lng = latLng.longitude;
				if (status != 0) {
					remindMap.put("lng", lng + "");
					remindMap.put("lat", lat + "");
					requestData2(status, "http://203.0.113.10/YueYueRideServer/api/driver/remindOn", 2, BaseBean.class, MainActivity.this, remindMap);
				} else {
					requestData2(status, "http://203.0.113.10/YueYueRideServer/api/driver/remindOff", 2, BaseBean.class, MainActivity.this, remindMap);
				}
			}
		});

	}

	public void setAroundCar(List<PositionInfo> data) {
		// Cars are drawn only in passenger mode, where the map is visible, and a new descriptor is
		// built from carBitmap on each call.
		if (status == 1) {
			BitmapDescriptor carMarker = BitmapDescriptorFactory.fromBitmap(carBitmap);
			// 设置车的overlay
			OverlayUtils.getInstance().setCarOverlay(carMarker, mMapView.getMap(), data);
		}
	}

	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		// After the activity is recreated, the fragment manager re-attaches existing fragments
		// before these fields are set. Capturing them here lets changeFragment show them instead
		// of adding duplicates.
		if (driverFragment == null && fragment instanceof DriverFragment) {
			driverFragment = (DriverFragment) fragment;
		} else if (passengerFragment == null && fragment instanceof PassengerFragment) {
			passengerFragment = (PassengerFragment) fragment;
		}
	}

	private void setCustomNotification() {
		// Builds a custom JPush notification layout with its icons and registers it under builder
		// id 1.
		CustomPushNotificationBuilder builder = new CustomPushNotificationBuilder(this, R.layout.customer_notification_layout,
				R.id.icon, R.id.title, R.id.text);
		builder.statusBarDrawable = R.drawable.icon_48;
		builder.layoutIconDrawable = R.drawable.icon_512;
		JPushInterface.setPushNotificationBuilder(1, builder);
	}

	/**
	 * 隐藏首页顶部选择栏
	 */
	public void hideSelect() {
		// Does nothing until the passenger fragment has been created.
		if (passengerFragment != null) {
			passengerFragment.ifShowSelect(false);
		}
	}
}
