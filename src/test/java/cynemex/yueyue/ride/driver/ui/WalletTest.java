/*
 * Drives the driver's wallet screens under Robolectric: the income page, its bill list, the
 * withdrawal form and the withdrawal records. Each test first sets up server data through the http
 * helper, mostly with paidOrders. It then opens IncomeAty from the menu or builds it directly,
 * works the screens through their click methods, footer refreshes and a simulated pull, and checks
 * texts, toasts and list counts. The shared server object holds every order, balance and clock
 * value, so a screen only shows new server data after a pull, a returned activity result or a
 * load-more. Every paid order here is priced at 10, which keeps the expected amounts predictable.
 */
package cynemex.yueyue.ride.driver.ui;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cynemex.ride.base.BasePreference;
import cynemex.ride.base.PullToRefreshListViewActivity;
import cynemex.ride.parse.MyConfig;
import cynemex.yueyue.ride.AppRun;
import cynemex.yueyue.ride.R;
import cynemex.yueyue.ride.main.ui.MainActivity;

/** 车主钱包（J24）：收入、账单、提现记录、提现 */
@RunWith(RobolectricTestRunner.class)
public class WalletTest extends AppRun {

	/**
	 * Mobile the driver logs in with; server.tokenOf(DRIVER) gives the token used to act as that
	 * driver in direct API calls.
	 */
	private static final String DRIVER = "13800000000";

	// ===== 乘客（第二个用户）和车主的 HTTP 请求，直接发给服务器替身 =====

	private JsonObject http(String api, String token, String... kv) {
		// Prefixes the API name with "api/", sends the alternating name/value pairs in kv through
		// call and parses the reply as a JSON object. A null token is passed for the calls made
		// before a passenger is registered.
		return JsonParser.parseString(call(token, "api/" + api, kv)).getAsJsonObject();
	}

	/** n 位新乘客各发一单王府井→首都机场，车主报价 10 元被选定，出发后送达，乘客用 10 元新用户券付清（一个测试只用一次） */
	private void paidOrders(int n) throws Exception {
		String driver = server.tokenOf(DRIVER);
		List<String[]> trips = new ArrayList<String[]>();
		for (int i = 0; i < n; i++) {
			// Passenger numbers run 13900000010, 13900000011 and so on; they keep eleven digits
			// only while i stays below 90, and the tests use at most 11.
			String mobile = "139000000" + (10 + i);
			http("common/identify", null, "mobile", mobile);
			// Registration sends the code the server last issued to this mobile, so the identify
			// call must come first.
			http("common/register", null, "mobile", mobile, "identifyCode", server.lastCode(mobile), "nickName", "李", "isDriver", "0");
			String token = server.tokenOf(mobile);
			String id = http("passenger/newOrder", token, "origin", "王府井", "originLat", "39.914", "originLng", "116.41",
					"dest", "首都机场", "destLat", "40.08", "destLng", "116.59",
					"departTime", "" + (System.currentTimeMillis() + 3600_000L)).getAsJsonObject("data").get("id").getAsString();
			JsonObject grab = http("driver/grab", driver, "orderId", id, "price", "10").getAsJsonObject("data");
			// The grab reply lists drivers, and the id of the first entry is the one the passenger
			// chooses.
			String driverId = grab.getAsJsonArray("driver").get(0).getAsJsonObject().get("id").getAsString();
			http("passenger/choose", token, "orderId", id, "driverId", driverId);
			trips.add(new String[] { token, id });
		}
		// Two hours on the server clock takes every trip past its one-hour departure before any
		// arrive call, which is why the clock moves only after all orders exist.
		server.advanceClock(2 * 3600_000L);
		for (String[] t : trips) {
			http("driver/arrive", driver, "orderId", t[1]);
			// Takes the first coupon in the passenger's list.
			String coupon = http("passenger/couponList", t[0]).getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString();
			http("pay/coupon", t[0], "orderId", t[1], "couponId", coupon);
		}
	}

	// ===== 页面上的操作 =====

	/** 钱包页一行（item1 可提现，item2 已提现）右边的数 */
	private static String item(Activity a, int item) {
		// Looks up the row by its own id first, because item1 and item2 both hold a tvItem2.
		return ((TextView) a.findViewById(item).findViewById(R.id.tvItem2)).getText().toString();
	}

	/**
	 * In the withdrawal form, rows item1, item3 and item4 hold the amount, the card number and the
	 * Alipay account.
	 */
	private static EditText input(Activity a, int item) {
		return (EditText) a.findViewById(item).findViewById(R.id.edInput);
	}

	/** 在下拉刷新容器上向下拉再松手 */
	private void pull(View v) {
		// All four events share one timestamp. The finger goes down at y 10, moves to 60 and then
		// to 500, and lifts there, a 490-pixel downward drag; settle runs before the caller reads
		// the screen.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 60, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 500, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 500, 0));
		settle();
	}

	/** 列表里看得见的文字 */
	private static List<String> list(Activity a) {
		return texts(a.findViewById(R.id.listview));
	}

	private String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** J24：菜单“钱包”看收入，进账单，提现到支付宝后余额回到钱包页，提现记录里等待处理 */
	@Test
	public void walletFromTheMenu() throws Exception {
		login(DRIVER, false);
		paidOrders(2);
		MainActivity main = launch(false);
		main.topLeftClick(null);
		main.findViewById(R.id.menu_item_money).performClick();
		IncomeAty income = next(main, IncomeAty.class);
		// Two paid orders of 10 give a total of 20, all of it still withdrawable and none
		// withdrawn.
		assertEquals(asList("已成功接单2次", "20", "20", "0"),
				asList(text(income, R.id.tvCount), text(income, R.id.tvTotal), item(income, R.id.item1), item(income, R.id.item2)));

		income.topRightClick(null);
		BillAty bill = next(income, BillAty.class);
		List<String> rows = list(bill);
		// The visible texts of all bill rows are flattened into one list: index 0 is the route and
		// index 2 the amount, and six texts cover the two paid orders.
		assertEquals(asList("王府井到首都机场", "+ 10.00元"), asList(rows.get(0), rows.get(2)));
		assertEquals(6, rows.size());

		income.btnOut(null);
		OutAty out = next(income, OutAty.class);
		// The hint reflects the 20 balance.
		assertEquals("最多可提现20元", input(out, R.id.item1).getHint().toString());
		input(out, R.id.item1).setText("5");
		input(out, R.id.item4).setText("wang@alipay.com");
		out.btnOut(null);
		waitUntil(out::isFinishing);
		assertEquals("提现申请已提交，请耐心等待", lastToast());
		// Robolectric does not pass OutAty's result back by itself, so it is delivered by hand.
		// Income then shows 20 − 5 = 15 withdrawable and 5 withdrawn.
		shadowOf(income).receiveResult(out.getIntent(), shadowOf(out).getResultCode(), shadowOf(out).getResultIntent());
		assertEquals(asList("15", "5"), asList(item(income, R.id.item1), item(income, R.id.item2)));

		income.findViewById(R.id.item2).performClick();
		CashinAty cashin = next(income, CashinAty.class);
		// The pending record shows the amount both bare and with two decimals.
		assertTrue(list(cashin).containsAll(asList("5", "5.00元", "等待中")));
	}

	/** 点提现按钮（按钮 400 毫秒内只认一次） */
	private String withdraw(OutAty out) {
		out.btnOut(null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		return lastToast();
	}

	/** 提现页的检查：金额空、0、超过余额，账号空，卡号不足 16 位（输入时每 4 位空一格）；不受理银行卡时按钮变灰，只提示原因；余额为 0 进不了提现页 */
	@Test
	public void withdrawChecks() throws Exception {
		login(DRIVER, false);
		// IncomeAty is built directly while no order is paid, so the balance starts at 0.
		IncomeAty income = Robolectric.buildActivity(IncomeAty.class).setup().get();
		settle();
		income.btnOut(null);
		// With a zero balance, btnOut only shows a toast and opens no form.
		assertEquals("没有余额可以提现", lastToast());
		paidOrders(1);
		// The new 10 only appears after the pull reloads the page.
		pull(income.findViewById(R.id.layRefresh));
		assertEquals("10", item(income, R.id.item1));
		income.btnOut(null);
		OutAty out = next(income, OutAty.class);
		List<String> toasts = new ArrayList<String>();
		// Each amount fails a different check: empty, zero, and 11 above the balance of 10. The
		// valid 10 then stops at the empty Alipay account, and the field keeps 10 for the card
		// checks.
		for (String cash : new String[] { "", "0", "11", "10" }) {
			input(out, R.id.item1).setText(cash);
			toasts.add(withdraw(out));
		}
		// After switching to bank card, an empty card number and then a 12-digit one are rejected.
		out.btnToCard(null);
		toasts.add(withdraw(out));
		input(out, R.id.item3).setText("622200001234");
		toasts.add(withdraw(out));
		assertEquals(asList("请输入提现金额", "提现金额不能为0", "提现金额不能超过可提现余额", "请输入支付宝账号", "请输入银行卡号", "请输入正确的银行卡号"),
				toasts);
		// The 12 digits are shown in groups of four.
		assertEquals("6222 0000 1234", input(out, R.id.item3).getText().toString());

		// Bank-card withdrawals are turned off on the server before the pull, so the OutAty opened
		// afterwards reflects it.
		server.setBankCardApply(false);
		pull(income.findViewById(R.id.layRefresh));
		income.btnOut(null);
		out = next(income, OutAty.class);
		out.btnToCard(null);
		input(out, R.id.item1).setText("10");
		input(out, R.id.item3).setText("6222000012341234");
		// Even a full 16-digit card number only gets the pause message.
		assertEquals("今日暂停银行卡提现，请提现到支付宝", withdraw(out));
		assertEquals("今日暂停银行卡提现，请提现到支付宝", text(out, R.id.tvN));
		assertEquals(R.drawable.btn_bg_unclickable, shadowOf(out.findViewById(R.id.btnOut).getBackground()).getCreatedFromResId());
		// No withdrawal reached the server during the whole test, so the driver's record list is
		// empty.
		assertTrue(http("driver/cashin", server.tokenOf(DRIVER)).getAsJsonArray("data").isEmpty());
	}

	/** 账单和提现记录：没有时显示空页面；账单一页 10 条，翻完提示没有更多；提现失败的钱退回余额，点记录看原因、可联系客服 */
	@Test
	public void recordsEmptyPagedAndFailedReason() throws Exception {
		login(DRIVER, false);
		// Built before any order or withdrawal exists, to reach the empty states.
		IncomeAty income = Robolectric.buildActivity(IncomeAty.class).setup().get();
		settle();
		income.topRightClick(null);
		assertEquals(View.VISIBLE, next(income, BillAty.class).findViewById(R.id.layEmpty).getVisibility());
		income.findViewById(R.id.item2).performClick();
		assertTrue(list(next(income, CashinAty.class)).contains("暂无提现记录"));

		// 11 orders give 110, and 30 and 20 are then applied for; the failed settlement returns
		// the 30. That gives 110 − 30 − 20 + 30 = 90 withdrawable, while the 20 stays pending, as
		// the records below show.
		paidOrders(11);
		String driver = server.tokenOf(DRIVER);
		http("driver/cashApply", driver, "cash", "30", "cardNo", "wang@alipay.com", "type", "2");
		http("driver/cashApply", driver, "cash", "20", "cardNo", "wang@alipay.com", "type", "2");
		server.settleCash(DRIVER, false, "支付宝账号与姓名不符");
		pull(income.findViewById(R.id.layRefresh));
		assertEquals(asList("90", "20"), asList(item(income, R.id.item1), item(income, R.id.item2)));

		income.topRightClick(null);
		BillAty bill = next(income, BillAty.class);
		ListView rows = bill.findViewById(R.id.listview);
		// The refund of the failed withdrawal is the newest bill.
		assertEquals(asList("提现失败", "+ 30.00元"), asList(list(bill).get(0), list(bill).get(2)));
		// The first page holds 10 bills, and the next footer refresh brings the remaining four, 14
		// in all.
		assertEquals(10, rows.getAdapter().getCount());
		bill.onFooterRefresh(null);
		settle();
		assertEquals(14, rows.getAdapter().getCount());
		bill.onFooterRefresh(null);
		assertEquals("没有更多数据", lastToast());

		income.findViewById(R.id.item2).performClick();
		CashinAty cashin = next(income, CashinAty.class);
		assertTrue(list(cashin).containsAll(asList("20", "20.00元", "等待中", "30.00元", "提现失败")));
		// Child 2 is the failed record; it shows the status icon, and clicking its status text
		// opens the reason dialog.
		View failed = ((ListView) cashin.findViewById(R.id.listview)).getChildAt(2);
		assertEquals(View.VISIBLE, failed.findViewById(R.id.imgStatus).getVisibility());
		failed.findViewById(R.id.tvStatus).performClick();
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertEquals("支付宝账号与姓名不符", ((TextView) dialog.findViewById(R.id.alert_title)).getText().toString());
		// Confirming the dialog starts a dial intent for the service number rather than placing a
		// call.
		dialog.findViewById(R.id.comfirm_btn).performClick();
		Intent dial = shadowOf(cashin).getNextStartedActivity();
		assertEquals(asList(Intent.ACTION_DIAL, "tel:400-000-0000"), asList(dial.getAction(), dial.getDataString()));
	}

	/** 上拉加载更多失败（连不上服务器）后再上拉：账单和提现记录接着取第二页，不跳过一页 */
	@Test
	public void loadMoreAgainAfterAFailure() throws Exception {
		// Seeds 11 fares and 11 one-yuan withdrawals, so both lists run past their first page of
		// 10.
		login(DRIVER, false);
		paidOrders(11);
		for (int i = 0; i < 11; i++) {
			http("driver/cashApply", server.tokenOf(DRIVER), "cash", "1", "cardNo", "wang@alipay.com", "type", "2");
		}
		IncomeAty income = Robolectric.buildActivity(IncomeAty.class).setup().get();
		settle();
		income.topRightClick(null);
		PullToRefreshListViewActivity bill = next(income, BillAty.class);
		income.findViewById(R.id.item2).performClick();
		PullToRefreshListViewActivity cashin = next(income, CashinAty.class);
		// Port 1 on the loopback address serves as an unreachable host. Each page tries once
		// offline and then once online, so the real host is restored at the end.
		MyConfig offline = new MyConfig(), online = new MyConfig();
		offline.setHost("127.0.0.1:1");
		online.setHost(server.getHost());
		for (PullToRefreshListViewActivity page : asList(bill, cashin)) {
			for (MyConfig config : asList(offline, online)) {
				// The config is swapped through BasePreference before each footer refresh, so the
				// page's next request goes to that host.
				BasePreference.getInstance(app).setConfig(config);
				page.onFooterRefresh(null);
				settle();
			}
		}
		// Had the failed attempt moved the page counter, the later load would have fetched page
		// three, and the counts would fall short of 20 and 11.
		assertEquals(20, ((ListView) bill.findViewById(R.id.listview)).getAdapter().getCount());
		// The record list's adapter is wrapped with header views, so the wrapped adapter is read
		// to count only the 11 records.
		assertEquals(11, ((HeaderViewListAdapter) ((ListView) cashin.findViewById(R.id.listview)).getAdapter()).getWrappedAdapter().getCount());
	}
}
