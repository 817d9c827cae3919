/*
 * Covers the passenger's order flow from MainActivity's launch panel through PassengerOrderAty.
 * This includes publishing with its checks, answers and the automatic driver choice, contacting
 * and viewing the driver, cancelling, complaining, and sending a failed order again. Server state
 * is set up directly with call, order and driver, while the screen is driven with tap, tapRow and
 * row. push delivers JPush custom messages so that open screens refresh. Order states are
 * recognised by comparing the title with string resources.
 */
package cynemex.yueyue.ride.order.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;
import com.google.gson.Gson;
import cynemex.ride.widgets.PullToRefreshView;
import cynemex.userframe.address.bean.AddressBean;
import cynemex.userframe.address.ui.AddrselectActivity;
import cynemex.userframe.user.ui.AlertAty;
import cynemex.userframe.user.ui.GetCodeActivity;
import cynemex.userframe.user.utils.AddrUtils;
import cynemex.yueyue.ride.AppRun;
import cynemex.yueyue.ride.R;
import cynemex.yueyue.ride.countdown.BeanUtils;
import cynemex.yueyue.ride.countdown.CountDownBean;
import cynemex.yueyue.ride.countdown.TimerUtils;
import cynemex.yueyue.ride.main.ui.MainActivity;
import cynemex.yueyue.ride.order.bean.PassengerDriverBean;
import cynemex.yueyue.ride.passenger.ui.OrderlistActivity;
import cynemex.yueyue.ride.passenger.ui.WordAty;

/** J11-J14、J20：发布订单、订单进度与自动选车主、取消与投诉、失败订单重新发布、联系车主 */
@RunWith(RobolectricTestRunner.class)
public class PassengerOrderAtyTest extends AppRun {

	/**
	 * DRIVER_ID is the id passed to the choose and comment calls for the driver registered as
	 * DRIVER.
	 */
	private static final String ME = "13800000001", DRIVER = "13900000001", DRIVER_ID = "1001";

	/** 点一下，再过半秒（界面对 400 毫秒内的连点不响应） */
	private void tap(View view) {
		view.performClick();
		// Half a second is past the 400-millisecond window, so the next tap counts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		settle();
	}

	private void tapRow(View list, int position) {
		// Fires the list's item-click listener for that position.
		shadowOf((AdapterView<?>) list).performItemClick(position);
		settle();
	}

	/** 点列表里的一行本身（行自己处理点击的列表，如理由、车主） */
	private static View row(View list, int position) {
		// Builds a fresh row view from the adapter with no recycled view. Clicks on it run the
		// handlers the adapter set up, even though the view is not in the list. Positions include
		// header rows.
		ListView listView = (ListView) list;
		return listView.getAdapter().getView(position, null, listView);
	}

	private static String str(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** 发布面板里的一项：出发地 0、目的地 1、时间 2 */
	private static View item(View panel, int index) {
		// An index outside 0 to 2 throws ArrayIndexOutOfBoundsException.
		int[] ids = { R.id.startLayout, R.id.endLayout, R.id.timeLayout };
		return panel.findViewById(ids[index]);
	}

	private View popup() {
		return shadowOf(app).getLatestPopupWindow().getContentView();
	}

	/** 在时间弹窗里把日期往后拨一天（明天，深夜时是后天）再确定 */
	private void pickLaterDay() throws Exception {
		// setValueInternal is private, so reflection moves the date picker to entry 1. Its notify
		// argument is true, which runs the value-change listener just as a scroll would.
		Method scroll = android.widget.NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
		scroll.setAccessible(true);
		scroll.invoke(popup().findViewById(R.id.dates), 1, true);
		tap(popup().findViewById(R.id.comfirm_btn));
	}

	/** 极光推送的自定义消息到达（MyReceiver 收到的广播） */
	private void push(String task, String orderId) {
		// The extra JSON is built by concatenation, so task and orderId must not contain quotes.
		app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(app.getPackageName())
				.putExtra(JPushInterface.EXTRA_EXTRA, "{\"task\":\"" + task + "\",\"orderId\":\"" + orderId + "\"}"));
		settle();
	}

	private PassengerOrderAty fromHomeStrip(MainActivity main) {
		tap(main.findViewById(R.id.replyLayout));
		return next(main, PassengerOrderAty.class);
	}

	private PassengerOrderAty fromMyOrders(MainActivity main) {
		tap(main.findViewById(R.id.btnList));
		OrderlistActivity list = next(main, OrderlistActivity.class);
		tap(row(list.findViewById(R.id.listview), 1).findViewById(R.id.item_layout));// 第 0 行是列表头
		return next(list, PassengerOrderAty.class);
	}

	@Test
	public void publishFromLaunchPanel() throws Exception {
		login(ME, true);
		MainActivity main = launch(true);
		tap(main.findViewById(R.id.btnLaunch));
		View panel = main.findViewById(R.id.layout_launch);
		assertEquals("天安门", str(item(panel, 0), R.id.item_text));// 当前位置
		tap(item(panel, 1).findViewById(R.id.item_area));
		AddrselectActivity addr = next(main, AddrselectActivity.class);
		// The address list fills from the typed text before a row can be chosen.
		type(addr, R.id.editText, "北京西站");
		settle();
		tapRow(addr.findViewById(R.id.listView), 0);
		assertEquals("¥ 3", str(panel, R.id.tvPrice2));// 参考价 13 元，减去 10 元新用户券
		assertEquals("可用10元优惠券，原价13元", str(panel, R.id.tvDes));
		tap(item(panel, 2).findViewById(R.id.item_area));
		pickLaterDay();
		// The time text is 明天 or 后天 followed by hours and minutes.
		assertTrue(str(item(panel, 2), R.id.item_text).matches("(明天|后天) \\d\\d:\\d\\d"));
		tap(panel.findViewById(R.id.tvNote));
		WordAty word = next(main, WordAty.class);
		// The first word is 有行李, and topRightClick confirms the choice.
		tapRow(word.findViewById(R.id.gridView), 0);
		word.topRightClick(null);
		settle();
		assertEquals("有行李", str(panel, R.id.tvNote));

		tap(panel.findViewById(R.id.btnSure));
		PassengerOrderAty detail = next(main, PassengerOrderAty.class);
		assertEquals(detail.getString(R.string.order_title_pushing), text(detail, R.id.module_title));
		// The detail shows the 3 that remains after the coupon.
		assertTrue(texts(detail.findViewById(R.id.layout_info)).containsAll(List.of("天安门", "北京西站", "有行李", "3元")));
		List<String> recent = new ArrayList<String>();
		// Publishing saves both ends to the recent-address store.
		for (AddressBean a : AddrUtils.getRecentAddress()) {
			recent.add(a.getName());
		}
		assertTrue(recent.containsAll(List.of("天安门", "北京西站")));
	}

	@Test
	public void publishChecksLoginDestinationRouteAndBusy() throws Exception {
		MainActivity main = launch(true);
		tap(main.findViewById(R.id.btnLaunch));
		View panel = main.findViewById(R.id.layout_launch);
		tap(panel.findViewById(R.id.btnSure));
		// Without a login, the submit only shows a toast and opens the login screen.
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		next(main, GetCodeActivity.class);
		login(ME, true);
		tap(panel.findViewById(R.id.btnSure));
		// After login, the missing destination is the next check.
		assertEquals("请选择目的地", ShadowToast.getTextOfLatestToast());
		tap(item(panel, 1).findViewById(R.id.item_area));
		AddrselectActivity addr = next(main, AddrselectActivity.class);
		type(addr, R.id.editText, "天安门");// 离当前位置不到 500 米
		settle();
		tapRow(addr.findViewById(R.id.listView), 0);
		tap(panel.findViewById(R.id.btnSure));// 没选时间：先弹出时间，确定后接着发布
		pickLaterDay();
		Dialog check = ShadowDialog.getLatestDialog();
		// Because the destination is so close to the origin, a confirm dialog appears, and
		// cancelling it publishes nothing.
		assertEquals(main.getString(R.string.check_addr), str(check.getWindow().getDecorView(), R.id.alert_title));
		tap(check.findViewById(R.id.cancel_btn));
		assertFalse(check.isShowing());

		// 在别处已约好了车（服务器上有未完成的订单），仍坚持发布
		String driver = driver(DRIVER, 39.916, 116.405), me = server.tokenOf(ME), id = order(me, 60);
		call(driver, "api/driver/grab", "orderId", id, "price", "12");
		call(me, "api/passenger/choose", "orderId", id, "driverId", DRIVER_ID);
		tap(panel.findViewById(R.id.btnSure));
		// Confirming the dialog goes ahead with the publish. The server's refusal then finishes
		// the detail screen and opens AlertAty with the reason.
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.comfirm_btn));
		PassengerOrderAty detail = next(main, PassengerOrderAty.class);
		assertTrue(detail.isFinishing());
		AlertAty alert = next(detail, AlertAty.class);
		assertEquals("您还有未完成的订单，请先完成当前订单", text(alert, R.id.tvText));
	}

	@Test
	public void answersThenAutomaticChoiceDriverInfoAndContact() throws Exception {
		String driver = driver(DRIVER, 39.916, 116.405);
		login(ME, true);
		String me = server.tokenOf(ME);
		for (int i = 0; i < 11; i++) {// 车主此前跑完 11 单，都有评价
			String done = order(me, 60);
			call(driver, "api/driver/grab", "orderId", done, "price", "12");
			call(me, "api/passenger/choose", "orderId", done, "driverId", DRIVER_ID);
			call(driver, "api/driver/arrive", "orderId", done);
			call(me, "api/passenger/cash", "orderId", done);
			// Each finished order is rated 5 with comment id 7, which gives the driver 11 comments
			// for the paging checks below.
			call(me, "api/passenger/comment", "orderId", done, "driverId", DRIVER_ID, "score", "5", "commentId", "7");
		}
		String id = order(me, 60);
		MainActivity main = launch(true);
		PassengerOrderAty detail = fromHomeStrip(main);
		// No driver has answered yet.
		assertEquals("0", text(detail, R.id.tvReplyCount));
		call(driver, "api/driver/grab", "orderId", id, "price", "12");
		// After the grab, T2001 refreshes the open screen to one answer.
		push("T2001", id);
		assertEquals("1", text(detail, R.id.tvReplyCount));

		// 应答时间存在本机；3 分钟后重新打开 App，自动选第一位应答的车主
		CountDownBean answered = BeanUtils.findBean(id);
		// The stored answer time is moved back by one TimerUtils.intervalTime and saved, so after
		// newProcess the waiting interval has already run out.
		answered.setReceiveTime(answered.getReceiveTime() - TimerUtils.intervalTime);
		answered.save();
		newProcess();
		main = launch(true);
		// The home button is back to the launch text, and one trip is listed as open.
		assertEquals(main.getString(R.string.order_launch), text(main, R.id.btnText));
		assertEquals("1", text(main, R.id.tvTodo));
		detail = fromMyOrders(main);
		assertEquals(detail.getString(R.string.order_title_makesure), text(detail, R.id.module_title));
		View drivers = detail.findViewById(R.id.layout_driver).findViewById(R.id.listView);
		assertEquals("李先生", str(row(drivers, 0), R.id.tvName));

		// J20 短信、电话
		row(drivers, 0).findViewById(R.id.btnMsg).performClick();
		Intent sms = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:" + DRIVER, sms.getDataString());
		row(drivers, 0).findViewById(R.id.btnPhone).performClick();
		assertEquals("tel:" + DRIVER, shadowOf(detail).getNextStartedActivity().getDataString());

		// 车主信息和评价，一页一页
		tapRow(drivers, 0);
		DriverInfoAty info = next(detail, DriverInfoAty.class);
		assertEquals("李先生", text(info, R.id.tvName));
		ListView comments = info.findViewById(R.id.listview);
		// The adapter has one row besides the comments, so 10 means the first page. One footer
		// refresh adds the 11th, and the next finds nothing more and shows the load-all text.
		assertEquals(10, comments.getAdapter().getCount() - 1);
		info.onFooterRefresh((PullToRefreshView) info.findViewById(R.id.main_pull_refresh_view));
		settle();
		assertEquals(11, comments.getAdapter().getCount() - 1);
		info.onFooterRefresh((PullToRefreshView) info.findViewById(R.id.main_pull_refresh_view));
		settle();
		assertEquals(info.getString(R.string.driverinfo_load_all), text(info, R.id.tvMore));
		// 车主信息的回答里没有评价列表
		info.getResponse(new Gson().fromJson("{\"status\":\"1\",\"data\":{\"id\":\"" + DRIVER_ID + "\",\"name\":\"李\","
				+ "\"idCardValid\":\"2\",\"vehicleLicValid\":\"2\",\"successNum\":\"1\",\"commentCnt\":0}}", PassengerDriverBean.class));
		assertEquals("乘客评价（0）", text(info, R.id.tvCount));
	}

	@Test
	public void cancelWithAReason() {
		login(ME, true);
		String id = order(server.tokenOf(ME), 60);
		PassengerOrderAty detail = fromHomeStrip(launch(true));
		detail.topRightClick(null);
		settle();
		View pop = popup();
		View reasons = pop.findViewById(R.id.listView);
		assertEquals("行程有变，暂时不需要用车", ((ListView) reasons).getAdapter().getItem(0));
		tap(pop.findViewById(R.id.btn2));
		// Submitting with no reason chosen is refused.
		assertEquals("请填写理由", ShadowToast.getTextOfLatestToast());
		// The row handles its own click, so clicking the built row selects reason 2.
		row(reasons, 2).performClick();
		tap(pop.findViewById(R.id.btn2));
		assertEquals("您已取消用车", ShadowToast.getTextOfLatestToast());
		assertTrue(detail.isFinishing());
		// The server stores the cancelled order with status 12.
		assertTrue(call(server.tokenOf(ME), "api/passenger/orderDtl", "orderId", id).contains("\"status\":\"12\""));
	}

	@Test
	public void driverCancelsThenComplaintAndSendAgain() {
		String driver = driver(DRIVER, 39.916, 116.405);
		login(ME, true);
		String me = server.tokenOf(ME), id = order(me, 60);
		call(driver, "api/driver/grab", "orderId", id, "price", "12");
		call(me, "api/passenger/choose", "orderId", id, "driverId", DRIVER_ID);
		PassengerOrderAty detail = fromMyOrders(launch(true));
		// The driver cancels on the server, and the T2002 push makes the open screen show the
		// cancellation with the driver's reason.
		call(driver, "api/driver/cancel", "orderId", id, "cancelmsg", "车辆故障");
		push("T2002", id);
		assertEquals(detail.getString(R.string.order_title_cancel), text(detail, R.id.module_title));
		View drivers = detail.findViewById(R.id.layout_driver).findViewById(R.id.listView);
		assertEquals("取消原因：车辆故障", str(row(drivers, 0), R.id.tvReason));

		tap(row(drivers, 0).findViewById(R.id.btnComplain));
		View pop = popup();
		View reasons = pop.findViewById(R.id.listView);
		assertEquals("车主迟到", ((ListView) reasons).getAdapter().getItem(0));
		// The second complaint reason is selected through the row's own click.
		row(reasons, 1).performClick();
		tap(pop.findViewById(R.id.btn2));
		assertEquals("投诉成功，我们会尽快处理", ShadowToast.getTextOfLatestToast());

		View again = detail.findViewById(R.id.btn1);
		// btn1 now offers to send the order again.
		assertEquals(detail.getString(R.string.order_btn_resend), ((TextView) again).getText().toString());
		tap(again);// 出发时间未到：原样重新发布
		assertEquals(detail.getString(R.string.order_title_pushing), text(detail, R.id.module_title));
		String home = call(me, "api/passenger/home");
		assertTrue(home.contains("\"status\":\"1\"") && !home.contains("remarks"));// 没有备注的单，重发后仍没有备注
	}

	@Test
	public void noAnswerEditedAndSentAgain() throws Exception {
		login(ME, true);
		String me = server.tokenOf(ME), id = order(me, 10);// 发布时选的半小时后，如今只剩 10 分钟
		PassengerOrderAty detail = fromHomeStrip(launch(true));
		// Eleven minutes passes the 10-minute departure with no answer.
		server.advanceClock(11 * 60000L);// 过了出发时间仍没有车主应答
		push("T3001", id);
		assertEquals(detail.getString(R.string.order_title_noreply), text(detail, R.id.module_title));
		// btn2 opens the launch panel filled from the failed order.
		tap(detail.findViewById(R.id.btn2));// 重新编辑
		View panel = detail.findViewById(R.id.layout_launch);
		assertEquals("北京西站", str(item(panel, 1), R.id.item_text));
		tap(panel.findViewById(R.id.btnSure));
		// The old time is now too soon, so publishing is refused until a later day is picked.
		assertEquals("只能提交半小时后出发的订单", ShadowToast.getTextOfLatestToast());
		tap(item(panel, 2).findViewById(R.id.item_area));
		pickLaterDay();
		tap(panel.findViewById(R.id.btnSure));
		assertEquals(detail.getString(R.string.order_title_pushing), text(detail, R.id.module_title));
		// The server again has an order with status 1.
		assertTrue(call(me, "api/passenger/home").contains("\"status\":\"1\""));
	}
}
