package cynemex.yueyue.ride.passenger.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cynemex.ride.base.BasePreference;
import cynemex.ride.parse.MyConfig;
import cynemex.userframe.address.bean.AddressBean;
import cynemex.userframe.user.ui.GetCodeActivity;
import cynemex.yueyue.ride.AppRun;
import cynemex.yueyue.ride.R;
import cynemex.yueyue.ride.main.ui.MainActivity;
import cynemex.yueyue.ride.order.ui.PassengerOrderAty;
import cynemex.yueyue.ride.passenger.bean.OrderInfo;
import cynemex.yueyue.ride.utils.OrderUtils;
import cynemex.yueyue.ride.widget.PickerPopup;
import cynemex.yueyue.ride.widget.TimePickerLayout;

/** J10 乘客首页：进行中订单条、待办角标、优惠券、周边车辆和各个按钮 */
@RunWith(RobolectricTestRunner.class)
public class PassengerFragmentTest extends AppRun {

	@Test
	public void homeShowsOrderTodoCouponsAndCars() {
		// The driver is placed at these coordinates so it can show as the one nearby car.
		String driver = driver("13900000001", 39.916, 116.405);
		login("13800000001", true);
		String me = server.tokenOf("13800000001");
		// 上一单已现金付款、待评价（待办 1）；这一单正在找车主
		String done = order(me, 60);
		call(driver, "api/driver/grab", "orderId", done, "price", "12");
		call(me, "api/passenger/choose", "orderId", done, "driverId", "1001");
		call(driver, "api/driver/arrive", "orderId", done);
		call(me, "api/passenger/cash", "orderId", done);
		// A second order is left searching for a driver, which drives the status bar text.
		order(me, 60);

		MainActivity main = launch(true);
		assertEquals(main.getString(R.string.order_finding), text(main, R.id.btnText));
		assertTrue(main.findViewById(R.id.layout_status).isShown());
		assertEquals("1", text(main, R.id.tvTodo));
		assertEquals(main.getString(R.string.remind), text(main, R.id.check_content));
		// Exactly one overlay is expected on the map.
		assertEquals(1, main.getMap().getOverlays().size());// 附近的一辆车
		main.topLeftClick(null);
		assertTrue(texts(main.findViewById(R.id.menu)).contains("1张可用"));

		BaiduMap map = main.getMap();
		float zoom = map.getMapStatus().zoom;
		main.findViewById(R.id.imgZoomin).performClick();
		// Zoom in and zoom out each move exactly one level, checked within 0.01.
		assertEquals(zoom + 1, map.getMapStatus().zoom, 0.01);
		main.findViewById(R.id.imgZoomout).performClick();
		assertEquals(zoom, map.getMapStatus().zoom, 0.01);
		// The map is moved to a point far away so the return to my location can be seen.
		map.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(new LatLng(31.2, 121.4)).build()));
		main.findViewById(R.id.to_mylocation).performClick();
		settle();
		// The target latitude must come back within 0.001 of 39.915.
		assertEquals(39.915, map.getMapStatus().target.latitude, 0.001);

		main.findViewById(R.id.btnList).performClick();
		next(main, OrderlistActivity.class);
		main.findViewById(R.id.btnLaunch).performClick();
		PassengerOrderAty detail = next(main, PassengerOrderAty.class);
		assertEquals(main.getString(R.string.order_title_pushing), text(detail, R.id.module_title));
	}

	/** 再回首页时首页信息还没回来（网络断了）：按缓存的进行中订单，“正在找车主”打开这一单 */
	@Test
	public void launchButtonOpensTheCachedOrder() {
		login("13800000002", true);
		order(token(), 60);
		// The first launch, while the server is reachable, lets the app keep the in-progress
		// order.
		launch(true);
		MyConfig offline = new MyConfig();
		offline.setHost("127.0.0.1:1");
		// Port 1 on localhost is expected to refuse connections, so the second launch gets no home
		// information.
		BasePreference.getInstance(app).setConfig(offline);
		MainActivity main = launch(true);
		// The button text comes from the cached order, not from the server.
		assertEquals(main.getString(R.string.order_finding), text(main, R.id.btnText));
		main.findViewById(R.id.btnLaunch).performClick();
		next(main, PassengerOrderAty.class);
	}

	@Test
	public void loggedOutHomeSendsToLogin() {
		MainActivity main = launch(true);
		assertEquals(main.getString(R.string.order_launch), text(main, R.id.btnText));
		assertFalse(main.findViewById(R.id.tvTodo).isShown());
		assertFalse(main.findViewById(R.id.check_info).isShown());
		main.findViewById(R.id.btnList).performClick();
		// The list button shows the need-login toast and then opens the login screen.
		assertEquals(main.getString(R.string.need_login), ShadowToast.getTextOfLatestToast());
		next(main, GetCodeActivity.class);
	}

	/** J20：列表里的订单没有车主号码时，短信、电话都只提示“无号码” */
	@Test
	public void contactWithoutNumberSaysSo() {
		OrderlistActivity list = Robolectric.buildActivity(OrderlistActivity.class).setup().get();
		AddressBean place = new AddressBean();
		place.setName("天安门");
		OrderInfo order = OrderUtils.getInstance().createInfo(place, place, System.currentTimeMillis());
		// Status 3 on an order made by createInfo, which carries no driver number here.
		order.setStatus("3");
		View row = new ListAdapter(list, new ArrayList<OrderInfo>(List.of(order))).getView(0, null, null);
		row.findViewById(R.id.btnPhone).performClick();
		assertEquals("无号码", ShadowToast.getTextOfLatestToast());
		// The reset keeps the second assertion from passing on the first toast.
		ShadowToast.reset();
		row.findViewById(R.id.btnMsg).performClick();
		assertEquals("无号码", ShadowToast.getTextOfLatestToast());
	}

	/** 选时间控件确定时发来的时间（消息 21 的 obj） */
	private static Handler times(final List<Object> got) {
		// Posted to the main looper; each message's obj is collected in arrival order for the test
		// to check.
		return new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				got.add(msg.obj);
			}
		};
	}

	/** 修改订单时再打开选时间：按给的时间（明天 10:00）显示，确定后原样返回 */
	@Test
	public void timePickerKeepsTheGivenDayAndHour() {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		// Tomorrow at exactly 10:00:00.000 local time, handed to the picker as the preset.
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DATE, 1);
		tomorrow.set(Calendar.HOUR_OF_DAY, 10);
		tomorrow.set(Calendar.MINUTE, 0);
		tomorrow.set(Calendar.SECOND, 0);
		tomorrow.set(Calendar.MILLISECOND, 0);
		TimePickerLayout picker = new TimePickerLayout(screen, null);
		TextView tv = new TextView(screen);
		List<Object> got = new ArrayList<Object>();
		// The preset time goes in as the last argument; the chosen time comes back through the
		// handler.
		picker.showLayout(tv, times(got), null, tomorrow.getTimeInMillis());
		picker.findViewById(R.id.comfirm_btn).performClick();
		settle();
		assertEquals("明天 10:00", tv.getText().toString());
		// Compared in whole minutes: dividing by 60000 drops seconds and milliseconds.
		assertEquals(tomorrow.getTimeInMillis() / 60000, (Long) got.get(0) / 60000);// 秒数随打开时刻
	}

	/** 晚上 23:40 打开出发时间（时区定在此刻是 23:40 的地方）：半小时后已是明天，默认的明天 00:15 能确定 */
	@Test
	public void lateEveningPickerStartsTomorrow() {
		TimeZone zone = TimeZone.getDefault();
		// offset is the zone shift that makes the current local time of day 23:40: (23:40 in ms −
		// now mod one day + one day) mod one day. Example: at 15:40 UTC, (85200000 − 56400000 +
		// 86400000) % 86400000 = 28800000, eight hours ahead.
		long day = 24 * 3600000L, offset = ((23 * 60 + 40) * 60000L - System.currentTimeMillis() % day + day) % day;
		// Shifts over half a day are taken the other way, so +20 h becomes −4 h and the offset
		// stays within ±12 h; "23:40" is only the zone's id.
		TimeZone.setDefault(new SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset), "23:40"));
		try {
			Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
			List<Object> got = new ArrayList<Object>();
			// The popup gets its own collecting handler, checked after confirm.
			PickerPopup popup = new PickerPopup(screen, screen.findViewById(android.R.id.content), times(got));
			TextView tv = new TextView(screen);
			popup.showPopup(tv, 0, 0, new View(screen), new View(screen));
			popup.getPop().getContentView().findViewById(R.id.comfirm_btn).performClick();
			settle();
			// Thirty minutes after 23:40 is past midnight, so the default time shown falls on the
			// next day.
			assertEquals("明天 00:15", tv.getText().toString());
			// Confirming sends exactly one time message.
			assertEquals(1, got.size());
		} finally {
			// Restoring the zone keeps the shift from reaching later tests.
			TimeZone.setDefault(zone);
		}
	}
}
