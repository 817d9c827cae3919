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

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cynemex.yueyue.ride.AppRun;
import cynemex.yueyue.ride.R;
import cynemex.yueyue.ride.main.ui.MainActivity;

/** 车主钱包（J24）：收入、账单、提现记录、提现 */
@RunWith(RobolectricTestRunner.class)
public class WalletTest extends AppRun {

	private static final String DRIVER = "13800000000";

	// ===== 乘客（第二个用户）和车主的 HTTP 请求，直接发给服务器替身 =====

	private JsonObject http(String api, String token, String... kv) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < kv.length; i += 2) {
			body.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL("http://" + server.getHost() + "/RideServer/api/" + api).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		c.setRequestProperty("token", token == null ? "" : token);
		c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
		try (InputStream in = c.getInputStream()) {
			return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
		}
	}

	/** n 位新乘客各发一单王府井→首都机场，车主报价 10 元被选定，出发后送达，乘客用 10 元新用户券付清（一个测试只用一次） */
	private void paidOrders(int n) throws Exception {
		String driver = server.tokenOf(DRIVER);
		List<String[]> trips = new ArrayList<String[]>();
		for (int i = 0; i < n; i++) {
			String mobile = "139000000" + (10 + i);
			http("common/identify", null, "mobile", mobile);
			http("common/register", null, "mobile", mobile, "identifyCode", server.lastCode(mobile), "nickName", "李", "isDriver", "0");
			String token = server.tokenOf(mobile);
			String id = http("passenger/newOrder", token, "origin", "王府井", "originLat", "39.914", "originLng", "116.41",
					"dest", "首都机场", "destLat", "40.08", "destLng", "116.59",
					"departTime", "" + (System.currentTimeMillis() + 3600_000L)).getAsJsonObject("data").get("id").getAsString();
			JsonObject grab = http("driver/grab", driver, "orderId", id, "price", "10").getAsJsonObject("data");
			String driverId = grab.getAsJsonArray("driver").get(0).getAsJsonObject().get("id").getAsString();
			http("passenger/choose", token, "orderId", id, "driverId", driverId);
			trips.add(new String[] { token, id });
		}
		server.advanceClock(2 * 3600_000L);
		for (String[] t : trips) {
			http("driver/arrive", driver, "orderId", t[1]);
			String coupon = http("passenger/couponList", t[0]).getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString();
			http("pay/coupon", t[0], "orderId", t[1], "couponId", coupon);
		}
	}

	// ===== 页面上的操作 =====

	/** 钱包页一行（item1 可提现，item2 已提现）右边的数 */
	private static String item(Activity a, int item) {
		return ((TextView) a.findViewById(item).findViewById(R.id.tvItem2)).getText().toString();
	}

	private static EditText input(Activity a, int item) {
		return (EditText) a.findViewById(item).findViewById(R.id.edInput);
	}

	/** 在下拉刷新容器上向下拉再松手 */
	private void pull(View v) {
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
		assertEquals(asList("已成功接单2次", "20", "20", "0"),
				asList(text(income, R.id.tvCount), text(income, R.id.tvTotal), item(income, R.id.item1), item(income, R.id.item2)));

		income.topRightClick(null);
		BillAty bill = next(income, BillAty.class);
		List<String> rows = list(bill);
		assertEquals(asList("王府井到首都机场", "+ 10.00元"), asList(rows.get(0), rows.get(2)));
		assertEquals(6, rows.size());

		income.btnOut(null);
		OutAty out = next(income, OutAty.class);
		assertEquals("最多可提现20元", input(out, R.id.item1).getHint().toString());
		input(out, R.id.item1).setText("5");
		input(out, R.id.item4).setText("wang@alipay.com");
		out.btnOut(null);
		waitUntil(out::isFinishing);
		assertEquals("提现申请已提交，请耐心等待", lastToast());
		shadowOf(income).receiveResult(out.getIntent(), shadowOf(out).getResultCode(), shadowOf(out).getResultIntent());
		assertEquals(asList("15", "5"), asList(item(income, R.id.item1), item(income, R.id.item2)));

		income.findViewById(R.id.item2).performClick();
		CashinAty cashin = next(income, CashinAty.class);
		assertTrue(list(cashin).containsAll(asList("5", "5.00元", "等待中")));
	}
}
