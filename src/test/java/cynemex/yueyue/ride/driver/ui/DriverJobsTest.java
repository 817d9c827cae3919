/*
 * Covers the driver side of the app against AppRun's server. It tests the home page's three tabs,
 * filtering, pull-to-refresh and new-order reminders, and the order detail page for grabbing,
 * arriving, cancelling and complaining. It also tests the my-orders and history pages. Each test
 * builds its scene mostly over direct HTTP: passengers get fresh numbers from the passengers
 * counter and place orders, and the driver grabs and is chosen. The reviewed driver then logs into
 * the app through driverHome and the test taps through screens. Orders placed before driverHome
 * appear in the first load, while later ones need a refresh or a push.
 */
package cynemex.yueyue.ride.driver.ui;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import cynemex.ride.base.BasePreference;
import cynemex.ride.widgets.PullToRefreshView;
import cynemex.yueyue.ride.AppRun;
import cynemex.yueyue.ride.R;
import cynemex.yueyue.ride.driver.bean.ScreenRouteInfo;
import cynemex.yueyue.ride.main.ui.MainActivity;
import cynemex.yueyue.ride.passenger.bean.OrderInfo;

/** 车主：首页三个标签、筛选、提醒（J21），订单详情、抢单、送达、取消、投诉（J22），我的订单和历史订单（J23） */
@RunWith(RobolectricTestRunner.class)
public class DriverJobsTest extends AppRun {

	/**
	 * Phone number of the one driver who logs into the app; other drivers are registered over HTTP
	 * only.
	 */
	private static final String DRIVER = "13800000000";
	/**
	 * Counts the passengers made so far so each gets a distinct number; JUnit builds a new
	 * instance per test, so it starts at 0 each time.
	 */
	private int passengers;

	// ===== 第二个用户（乘客）和车主自己的 HTTP 请求，直接发给服务器替身 =====

	private JsonObject http(String api, String token, String... kv) {
		// Prefixes api/ and parses the whole reply; callers pick out the data themselves.
		return JsonParser.parseString(call(token, "api/" + api, kv)).getAsJsonObject();
	}

	private String register(String mobile, String nickName, String isDriver) throws Exception {
		http("common/identify", null, "mobile", mobile);
		// The code recorded by identify is read back from the server, so no SMS step is needed.
		http("common/register", null, "mobile", mobile, "identifyCode", server.lastCode(mobile), "nickName", nickName,
				"sex", "0", "isDriver", isDriver);
		return server.tokenOf(mobile);
	}

	/** 一位新乘客从王府井出发去 dest；返回 {token, 下单的回答} */
	private Object[] order(String dest, double lat, double lng, long depart) throws Exception {
		// Numbers run 13900000010, 13900000011, … as passengers grows, and the suffix stays two
		// digits for the first 90 orders.
		String token = register("139000000" + (10 + passengers++), "李", "0");
		// Returns the passenger token together with the reply's data object, from which id and
		// sendDriverCnt are read.
		return new Object[] { token, http("passenger/newOrder", token, "origin", "王府井", "originLat", "39.914",
				"originLng", "116.41", "dest", dest, "destLat", "" + lat, "destLng", "" + lng, "departTime", "" + depart,
				"leaveMsg", "有行李").getAsJsonObject("data") };
	}

	private String orderId(Object[] order) {
		return ((JsonObject) order[1]).get("id").getAsString();
	}

	/** 车主（HTTP）抢单后乘客选定他 */
	private void grabbedAndChosen(Object[] order) throws Exception {
		// DRIVER grabs at a fixed price of 20 using his server-side token, and the first driver in
		// the reply is taken as him.
		JsonObject grab = http("driver/grab", server.tokenOf(DRIVER), "orderId", orderId(order), "price", "20");
		String driverId = grab.getAsJsonObject("data").getAsJsonArray("driver").get(0).getAsJsonObject().get("id").getAsString();
		http("passenger/choose", (String) order[0], "orderId", orderId(order), "driverId", driverId);
	}

	private static long noon(int days) {
		// Noon of the given day in the JVM's zone, so the departure falls on that calendar day
		// however late the test runs.
		return LocalDate.now().plusDays(days).atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
	}

	private static long inHours(int hours) {
		// The long literal keeps the product from overflowing int.
		return System.currentTimeMillis() + hours * 3600_000L;
	}

	/** 审核通过的车主（常用路线 王府井→首都机场）在 App 里登录，从桌面图标进入车主首页 */
	private MainActivity driverHome() throws Exception {
		String token = register(DRIVER, "王", "1");
		// Approves the driver on the server before the app logs in.
		server.review(DRIVER, true, null);
		http("common/route/add", token, "origin", "王府井", "originLat", "39.914", "originLng", "116.41",
				"dest", "首都机场", "destLat", "40.08", "destLng", "116.59");
		// Logs in as a non-passenger, then launch(false) opens the driver home from the launcher.
		login(DRIVER, false);
		return launch(false);
	}

	private void tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
		settle();
	}

	private static List<String> shown(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	private static int resId(Drawable drawable) {
		// Returns the resource id the drawable was created from, so icons can be compared by id.
		return shadowOf(drawable).getCreatedFromResId();
	}

	private static DriverFragment home(MainActivity main) {
		// Returns the fragment in the main container; the cast fails if any other fragment is
		// shown there.
		return (DriverFragment) main.getSupportFragmentManager().findFragmentById(R.id.container_mainactivity);
	}

	private static int rows(Activity activity) {
		return dests(activity).size();
	}

	/** 列表里各订单的目的地 */
	private static List<String> dests(Activity activity) {
		ListView list = activity.findViewById(R.id.listview);
		// The list has header views, so the wrapped adapter is read; it counts data items only,
		// whether visible or not.
		ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			out.add(((OrderInfo) adapter.getItem(i)).getDest().getAddress());
		}
		return out;
	}

	/** 点列表的第 row 行（0 起，不算表头） */
	private static void tapRow(Activity activity, int row) {
		ListView list = activity.findViewById(R.id.listview);
		// Adds the header count; for example, with one header, row 0 is position 1 and row -1 is
		// the header at position 0.
		int position = row + list.getHeaderViewsCount();
		// Clicks the on-screen child for that position, passing the position again as the id.
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
	}

	private PopupWindow popup() {
		// Returns the popup window shown most recently anywhere in the app.
		return shadowOf(app).getLatestPopupWindow();
	}

	/** 取消/投诉弹窗：理由列表里点第 row 条 */
	private static void pickReason(PopupWindow pop, int row) {
		ListView list = pop.getContentView().findViewById(R.id.listView);
		// Builds a fresh row view from the adapter and clicks it instead of using a laid-out
		// child.
		list.getAdapter().getView(row, null, list).performClick();
	}

	// ===== J21 车主首页 =====

	@Test
	public void driverHomeTabsFilterRefreshAndReminder() throws Exception {
		// Placed before driverHome so the first load includes them: one along the driver's route
		// tomorrow and one elsewhere the day after.
		order("首都机场", 40.08, 116.59, noon(1));
		order("天津站", 39.14, 117.21, noon(2));
		MainActivity main = driverHome();
		// 接单：默认按我的路线，只有顺路去首都机场的
		assertEquals(asList("首都机场"), dests(main));
		// Address texts end with a space, so the expected strings include it.
		assertTrue(shown(main).containsAll(asList("李女士", "27元", "王府井 ", "首都机场 ", "有行李", "抢单")));
		tap(main, R.id.near_order_btn);
		// The nearby tab shows both orders, in the order they were placed.
		assertEquals(asList("首都机场", "天津站"), dests(main));
		tap(main, R.id.driver_in_btn);
		// The in-progress tab has no orders yet, so its empty text is shown.
		assertTrue(shown(main).contains(main.getString(R.string.empty_in_order)));

		// 筛选：路线列表来自车主的常用路线；选 后天 + 全部目的地
		tap(main, R.id.grab_order_btn);
		tap(main, R.id.screening_order);
		// The most recent dialog is the filter just opened.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(texts(dialog.getWindow().getDecorView()).containsAll(asList("首都机场", "(王府井)")));
		dialog.findViewById(R.id.after_tomorrow_btn).performClick();
		dialog.findViewById(R.id.all_destination_btn).performClick();
		dialog.findViewById(R.id.comfirm_btn).performClick();
		settle();
		// The choices are stored in the screen map as codes; the two buttons tapped here give
		// departType 3 and srhType 2.
		assertEquals("3", BasePreference.getInstance(app).getScreenMap().get("departType"));
		assertEquals("2", BasePreference.getInstance(app).getScreenMap().get("srhType"));
		assertEquals(asList("天津站"), dests(main));

		// 下拉刷新：新来的订单出现，新订单数 1
		order("天津西站", 39.16, 117.16, noon(2));
		// Calls the refresh callback directly instead of dragging the list.
		home(main).onHeaderRefresh((PullToRefreshView) main.findViewById(R.id.main_pull_refresh_view));
		settle();
		assertEquals(asList("天津站", "天津西站"), dests(main));
		// The counter shows one order that is new since the last load.
		assertEquals("1", text(main, R.id.order_number));

		// 新订单提醒：关（附近新订单不再推给他），再开
		tap(main, R.id.order_reminder_btn);
		// Switching off swaps both the switch background and the bell icon.
		assertEquals(R.drawable.switch_off, resId(main.findViewById(R.id.order_reminder_btn).getBackground()));
		assertEquals(R.drawable.notify_close, resId(((ImageView) main.findViewById(R.id.notify_img)).getDrawable()));
		// A count of 0 means the server sent this order to no driver while reminders were off.
		assertEquals(0, ((JsonObject) order("通州", 39.9, 116.65, noon(1))[1]).get("sendDriverCnt").getAsInt());
		tap(main, R.id.order_reminder_btn);
		assertEquals(R.drawable.switch_on, resId(main.findViewById(R.id.order_reminder_btn).getBackground()));
		Object[] pushed = order("顺义", 40.13, 116.65, noon(1));
		// After switching back on, the next order is sent to exactly one driver.
		assertEquals(1, ((JsonObject) pushed[1]).get("sendDriverCnt").getAsInt());
		// 推来的新订单（两秒后）进入接单列表
		app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(app.getPackageName())
				.putExtra(JPushInterface.EXTRA_EXTRA, "{\"task\":\"T1001\",\"orderId\":\"" + orderId(pushed) + "\",\"newOrderCnt\":1}"));
		// Advances the main looper clock two seconds so the delayed list update runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		settle();
		// The pushed order is expected at the top of the list.
		assertEquals("顺义", dests(main).get(0));
	}

	/** 新车主的提醒开关显示开着，附近的新订单就推给他；下拉刷新后它在列表里仍标为新订单 */
	@Test
	public void newDriverIsReminded() throws Exception {
		MainActivity main = driverHome();
		// Placed after driverHome with nothing toggled, so the count reflects the default reminder
		// setting.
		assertEquals(1, ((JsonObject) order("首都机场", 40.08, 116.59, noon(1))[1]).get("sendDriverCnt").getAsInt());
		home(main).onHeaderRefresh((PullToRefreshView) main.findViewById(R.id.main_pull_refresh_view));
		settle();
		ListView list = main.findViewById(R.id.listview);
		// The first data row comes right after the headers, and its new marker is still visible
		// after the refresh.
		assertEquals(View.VISIBLE, list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.new_img).getVisibility());
		assertEquals("1", text(main, R.id.order_number));
	}

	/** 两条常用路线，筛选时去掉一条：只剩另一条路线的订单，勾选的路线存下来 */
	@Test
	public void filterKeepsTheTickedRoutes() throws Exception {
		order("首都机场", 40.08, 116.59, noon(1));
		order("天津站", 39.14, 117.21, noon(1));
		MainActivity main = driverHome();
		// Added after the app started; the dialog still lists it at position 1, which is read
		// below.
		http("common/route/add", server.tokenOf(DRIVER), "origin", "王府井", "originLat", "39.914", "originLng", "116.41",
				"dest", "天津站", "destLat", "39.14", "destLng", "117.21");
		tap(main, R.id.screening_order);
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView routes = dialog.findViewById(R.id.route_list);
		// A null view is enough for a ListView item click.
		routes.performItemClick(null, 0, 0);// 去掉 首都机场
		dialog.findViewById(R.id.comfirm_btn).performClick();
		settle();
		assertEquals(asList("天津站"), dests(main));
		// The stored routeId equals the id of the route that is still ticked.
		assertEquals(((ScreenRouteInfo) routes.getItemAtPosition(1)).getId(),
				BasePreference.getInstance(app).getScreenMap().get("routeId"));
	}

	@Test
	public void ongoingTabPagesByTen() throws Exception {
		MainActivity main = driverHome();
		// Eleven chosen orders, one more than a page.
		for (int i = 0; i < 11; i++) {
			grabbedAndChosen(order("首都机场", 40.08, 116.59, noon(1)));
		}
		tap(main, R.id.driver_in_btn);
		// The first page shows ten rows.
		assertEquals(10, rows(main));
		// The footer refresh loads the next page, which adds the eleventh row.
		home(main).onFooterRefresh((PullToRefreshView) main.findViewById(R.id.main_pull_refresh_view));
		settle();
		assertEquals(11, rows(main));
		// The badge shows the total, not the page size.
		assertEquals("11", text(main, R.id.todoNum));
	}

	// ===== J22 订单详情：抢单、送达 =====

	@Test
	public void grabWithPriceThenArrive() throws Exception {
		// Departs in one hour by the device clock; advanceClock later moves the server past that
		// time.
		Object[] order = order("首都机场", 40.08, 116.59, inHours(1));
		MainActivity main = driverHome();
		tap(main, R.id.get_order_btn);
		OrderInfoActivity info = next(main, OrderInfoActivity.class);
		// The distance and price shown on the detail page come from the server.
		assertTrue(shown(info).containsAll(asList("王府井 ", "首都机场 ", "全程24.0公里", "27元", "有行李", "立即抢单")));
		// 地图上的路线：起点、终点两个标注
		MapView map = (MapView) ((ViewGroup) info.findViewById(R.id.layout_map)).getChildAt(0);
		List<Overlay> marks = map.getMap().getOverlays();
		// Overlay 0 is the start marker and overlay 1 the end marker at the destination latitude.
		assertEquals(R.drawable.map_location_start, ((Marker) marks.get(0)).getIcon().getResourceId());
		assertEquals(40.08, ((Marker) marks.get(1)).getPosition().latitude, 1e-9);

		// 报价：不能高于参考价，减 5 元后确认
		tap(info, R.id.btnSure);
		View price = popup().getContentView();
		price.findViewById(R.id.imgAdd).performClick();
		assertEquals(info.getString(R.string.max_price), ShadowToast.getTextOfLatestToast());
		// Minus takes the price from 27 to 22, which is checked below.
		price.findViewById(R.id.imgMinus).performClick();
		price.findViewById(R.id.btnYes).performClick();
		settle();
		assertTrue(shown(info).containsAll(asList("22元", "已抢单，等待乘客确认")));

		// 乘客选定他，出发时间到了（行程开始）；从“进行中”打开，确认送达
		JsonObject dtl = http("passenger/orderDtl", (String) order[0], "orderId", orderId(order));
		http("passenger/choose", (String) order[0], "orderId", orderId(order), "driverId",
				dtl.getAsJsonObject("data").getAsJsonArray("driver").get(0).getAsJsonObject().get("id").getAsString());
		// Moves the server clock two hours ahead, past the one-hour departure.
		server.advanceClock(2 * 3600_000L);
		// Goes back to the home page, then opens the in-progress tab.
		tap(info, R.id.top_left_value);
		tap(main, R.id.driver_in_btn);
		assertTrue(shown(main).contains(main.getString(R.string.already_send_level)));
		tapRow(main, 0);
		info = next(main, OrderInfoActivity.class);
		assertEquals("行程进行中", text(info, R.id.module_title));
		tap(info, R.id.btnSure);
		// Confirms arrival in the dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.comfirm_btn).performClick();
		settle();
		assertEquals("行程已送达", text(info, R.id.module_title));
		assertTrue(shown(info).containsAll(asList("已经到达终点", info.getString(R.string.detail_status5))));
	}

	@Test
	public void grabOfOrderTakenMeanwhileShowsFailure() throws Exception {
		Object[] order = order("首都机场", 40.08, 116.59, inHours(1));
		MainActivity main = driverHome();
		tap(main, R.id.get_order_btn);
		OrderInfoActivity info = next(main, OrderInfoActivity.class);
		// 另一位车主抢到并被乘客选定
		String other = register("13800000009", "赵", "1");
		JsonObject grab = http("driver/grab", other, "orderId", orderId(order), "price", "27");
		http("passenger/choose", (String) order[0], "orderId", orderId(order), "driverId",
				grab.getAsJsonObject("data").getAsJsonArray("driver").get(0).getAsJsonObject().get("id").getAsString());
		tap(info, R.id.btnSure);
		// Confirms the default price without changing it.
		popup().getContentView().findViewById(R.id.btnYes).performClick();
		settle();
		assertEquals("订单已被其他车主抢走", ShadowToast.getTextOfLatestToast());
		assertTrue(shown(info).containsAll(asList("抢单失败", "订单已被其他车主抢走")));
		// The button bar is hidden after the failure.
		assertFalse(info.findViewById(R.id.layBtn).isShown());
	}

	// ===== J22 取消（须选理由）、乘客取消后投诉 =====

	@Test
	public void cancelNeedsAReason() throws Exception {
		MainActivity main = driverHome();
		grabbedAndChosen(order("首都机场", 40.08, 116.59, inHours(1)));
		tap(main, R.id.driver_in_btn);
		tapRow(main, 0);
		OrderInfoActivity info = next(main, OrderInfoActivity.class);
		assertEquals("行程已确定", text(info, R.id.module_title));
		tap(info, R.id.top_right_btn);
		View pop = popup().getContentView();
		pop.findViewById(R.id.btn1).performClick();// 已与乘客沟通
		settle();
		// After the first step, the reason list appears in the same popup.
		assertTrue(texts(pop).containsAll(asList("行程有变，无法接乘客", "乘客要求取消")));
		pop.findViewById(R.id.btn2).performClick();
		// Submitting without a reason is refused with a toast.
		assertEquals("请填写理由", ShadowToast.getTextOfLatestToast());
		// Picks the second reason in the same popup.
		pickReason(popup(), 1);
		pop.findViewById(R.id.btn2).performClick();
		settle();
		assertEquals("已取消订单", ShadowToast.getTextOfLatestToast());
		assertTrue(info.isFinishing());
		assertEquals(9, shadowOf(info).getResultCode());
	}

	@Test
	public void passengerCancelPushedThenComplain() throws Exception {
		MainActivity main = driverHome();
		Object[] order = order("首都机场", 40.08, 116.59, inHours(1));
		grabbedAndChosen(order);
		tap(main, R.id.driver_in_btn);
		tapRow(main, 0);
		OrderInfoActivity info = next(main, OrderInfoActivity.class);
		// 乘客取消，极光推送 T1004 到达，详情页重新取 driver/orderDtl
		http("passenger/cancel", (String) order[0], "orderId", orderId(order), "cancelmsg", "行程有变");
		// The EXTRA_MESSAGE text is expected to appear on the page as given.
		app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(app.getPackageName())
				.putExtra(JPushInterface.EXTRA_EXTRA, "{\"task\":\"T1004\",\"orderId\":\"" + orderId(order) + "\"}")
				.putExtra(JPushInterface.EXTRA_MESSAGE, "乘客取消了行程"));
		settle();
		assertEquals("行程已取消", text(info, R.id.module_title));
		assertTrue(shown(info).containsAll(asList("乘客取消了行程", "取消原因：行程有变")));
		// Called directly instead of clicking the button.
		info.btnComplain(null);
		settle();
		View pop = popup().getContentView();
		assertTrue(texts(pop).contains("乘客爽约"));
		// Picks the second complaint reason, then submits.
		pickReason(popup(), 1);
		pop.findViewById(R.id.btn2).performClick();
		settle();
		assertEquals("投诉成功，我们会尽快处理", ShadowToast.getTextOfLatestToast());
	}

	// ===== J23 我的订单、历史订单 =====

	@Test
	public void myOrdersThenHistoryDeleteTicked() throws Exception {
		MainActivity main = driverHome();
		// Three orders: one stays chosen, one is delivered and paid in cash, and one is cancelled
		// by its passenger after being chosen.
		Object[] ongoing = order("首都机场", 40.08, 116.59, inHours(1)), paid = order("天津站", 39.14, 117.21, inHours(1));
		grabbedAndChosen(ongoing);
		grabbedAndChosen(paid);
		http("driver/arrive", server.tokenOf(DRIVER), "orderId", orderId(paid));
		http("passenger/cash", (String) paid[0], "orderId", orderId(paid));
		Object[] cancelled = order("通州", 39.9, 116.65, inHours(1));
		grabbedAndChosen(cancelled);
		http("passenger/cancel", (String) cancelled[0], "orderId", orderId(cancelled), "cancelmsg", "行程有变");

		tap(main, R.id.menu_item_order);
		MyOrderActivity mine = next(main, MyOrderActivity.class);
		assertTrue(shown(mine).containsAll(asList("首都机场 ", "等待乘客上车", "通州 ", "接其他订单")));
		// The paid order is left out of my orders.
		assertFalse(shown(mine).contains("天津站 "));
		// 一行换成状态 1（等待乘客确认）的订单时，不留上一单的状态和按钮
		ListView list = mine.findViewById(R.id.listview);
		// Position 1, with the header at position 0, is the first data item.
		OrderInfo waiting = (OrderInfo) list.getItemAtPosition(1);
		waiting.setStatus("1");
		// Passes the on-screen row, which still shows the earlier status, as convertView, so any
		// leftover state would remain in the returned view.
		View line = new OrderAdapter(mine, asList(waiting), 3).getView(0, row(mine, R.id.listview, 1), list);
		assertEquals(asList("等待乘客确认", View.GONE, View.GONE), asList(((TextView) line.findViewById(R.id.order_status)).getText().toString(),
				line.findViewById(R.id.other_order_btn).getVisibility(), line.findViewById(R.id.waiting_pay_level).getVisibility()));
		// 下拉刷新，回答到来前列表重新布局（如手指碰到它）
		mine.onHeaderRefresh(null);
		// Changes the layout while the refresh reply is still pending.
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom() + 1);
		settle();
		tap(mine, R.id.btnHistory);
		HistoryOrderActivity history = next(mine, HistoryOrderActivity.class);
		assertTrue(shown(history).containsAll(asList("通州 ", "天津站 ", "乘客已支付")));
		// 编辑：勾选取消了的那单，删除
		tap(history, R.id.top_right_btn);
		assertTrue(history.findViewById(R.id.del_btn).isShown());
		// Tapping the header row must not tick anything.
		tapRow(history, -1);// 表头
		// Ticks the first data row, the cancelled 通州 order.
		tapRow(history, 0);
		tap(history, R.id.del_btn);
		ShadowDialog.getLatestDialog().findViewById(R.id.comfirm_btn).performClick();
		settle();
		// Only the paid order remains.
		assertEquals(1, rows(history));
		assertFalse(shown(history).contains("通州 "));
	}

	@Test
	public void deleteWithNothingTickedIsRefused() throws Exception {
		MainActivity main = driverHome();
		tap(main, R.id.driver_in_btn);
		tap(main, R.id.history_layout);
		HistoryOrderActivity history = next(main, HistoryOrderActivity.class);
		// With no orders, the empty layout is shown.
		assertTrue(history.findViewById(R.id.empty_layout).isShown());
		tap(history, R.id.top_right_btn);
		// Deleting with nothing ticked only shows a hint toast.
		tap(history, R.id.del_btn);
		assertEquals(history.getString(R.string.empty_order_hint_end), ShadowToast.getTextOfLatestToast());
	}
}
