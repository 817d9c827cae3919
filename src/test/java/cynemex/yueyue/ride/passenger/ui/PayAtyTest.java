/*
 * Robolectric tests of paying for an arrived trip: by coupon, Alipay, WeChat, or cash from the
 * order screen. myOrders logs in a fixed passenger, makes an arrived order at the given fare,
 * keeps its id in orderId and opens the order list from the home screen; openPay also taps the
 * row's pay button. AlipayUtils and WXAPIFactory expose a test switch for whether a payment
 * succeeds, and unpaid turns both off after every test so one test's success does not carry into
 * the next. In the status asserts, 5 stays after a failed payment and 10 means paid and waiting
 * for a rating.
 */
package cynemex.yueyue.ride.passenger.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

import com.alipay.demo.AlipayUtils;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import cynemex.yueyue.ride.AppRun;
import cynemex.yueyue.ride.R;
import cynemex.yueyue.ride.evaluate.EvaluateAty;
import cynemex.yueyue.ride.main.ui.MainActivity;
import cynemex.yueyue.ride.order.ui.PassengerOrderAty;

@RunWith(RobolectricTestRunner.class)
public class PayAtyTest extends AppRun {

	/**
	 * Set by myOrders and used for the status checks on the server.
	 */
	private String orderId;

	@After
	public void unpaid() {
		AlipayUtils.setPaidForTest(false);
		WXAPIFactory.setPaidForTest(false);
	}

	/** 乘客的行程（车费 price）已送达，从首页的订单按钮进“我的订单” */
	private OrderlistActivity myOrders(int price) {
		login("13800000021", true);
		orderId = arrivedOrder("13900000021", price);
		MainActivity main = launch(true);
		main.findViewById(R.id.btnList).performClick();
		return next(main, OrderlistActivity.class);
	}

	/** 点这一行的“去支付” */
	private PayAty openPay(int price) {
		OrderlistActivity list = myOrders(price);
		// Position 1 is the first order after the header; item_btn1 is its pay button.
		row(list, R.id.listview, 1).findViewById(R.id.item_btn1).performClick();
		return next(list, PayAty.class);
	}

	/** 同一按钮 400 毫秒内只认一次 */
	private static void later() {
		// Idling 500 ms passes the 400 ms window, so the next tap on the same button counts.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/** from 关闭时设的结果交回用 startActivityForResult 打开它的 to */
	private static void back(Activity from, Activity to) {
		// The intent that started from stands for the request; its result code and result intent
		// are handed to to as onActivityResult would receive them.
		Shadows.shadowOf(to).receiveResult(from.getIntent(), Shadows.shadowOf(from).getResultCode(),
				Shadows.shadowOf(from).getResultIntent());
	}

	private List<?> coupons() {
		return api(token(), "api/passenger/couponList");
	}

	/** J15：默认用面额最大的券，还需付 2 元；支付宝没付成：“支付失败”并撤销交易；付成：“支付成功”，去评价 */
	@Test
	public void alipayFailsThenPays() {
		PayAty pay = openPay(12);
		// A fare of 12 with the largest coupon of 10 leaves 2 to pay.
		assertEquals("12元", text(pay, R.id.tvPrice));
		assertEquals("已抵扣10元", text(pay, R.id.tvSelect));
		assertEquals("2元", text(pay, R.id.tvPay));
		pay.btnAlipay(null);
		waitUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		settle();
		// The failed attempt must leave the order unpaid, so the status is still 5 after this
		// notify.
		server.payNotify(orderId);// 交易已撤销，支付平台的通知不再算数
		assertEquals("5", statusOf(orderId));
		// Without this wait the second Alipay tap would fall inside the 400 ms window and be
		// ignored.
		later();
		AlipayUtils.setPaidForTest(true);
		pay.btnAlipay(null);
		waitUntil(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
		// The rating screen shows what was actually paid, 2 after the coupon.
		assertEquals("实付¥2", text(next(pay, EvaluateAty.class), R.id.tvPrice));
		server.payNotify(orderId);
		// After a successful payment the notify moves the order to 10.
		assertEquals("10", statusOf(orderId));
	}

	/** 微信支付：没付成是“支付失败”，付成后去评价 */
	@Test
	public void wechatFailsThenPays() {
		PayAty pay = openPay(12);
		pay.btnWechat(null);
		waitUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		// Waits out the repeat-tap window before the second WeChat tap.
		later();
		WXAPIFactory.setPaidForTest(true);
		pay.btnWechat(null);
		waitUntil(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
		next(pay, EvaluateAty.class);
	}

	/** 券够付车费：“确认支付”用券付清，订单待评价，券已用掉 */
	@Test
	public void couponCoversTheFare() {
		// A fare of 8 under a 10 coupon leaves 0 to pay, so the confirm button shows instead of
		// the payment ones.
		PayAty pay = openPay(8);
		assertEquals("0元", text(pay, R.id.tvPay));
		assertTrue(pay.findViewById(R.id.tvComplete).isShown());
		pay.btnComplete(null);
		waitUntil(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
		next(pay, EvaluateAty.class);
		assertEquals("10", statusOf(orderId));
		// The coupon was spent on this order, so the server lists none.
		assertEquals(0, coupons().size());
	}

	/** J16：付款页选券：“不使用优惠券”付全价；再选这张券，又抵扣 10 元 */
	@Test
	public void couponAtyInSelectModeAnswersThePayScreen() {
		PayAty pay = openPay(12);
		pay.findViewById(R.id.laySelect).performClick();
		CouponAty select = next(pay, CouponAty.class);
		assertEquals("选择优惠券", text(select, R.id.module_title));
		// Row 0's cancel button chooses to use no coupon.
		row(select, R.id.listView, 0).findViewById(R.id.btnCancel).performClick();
		back(select, pay);
		assertEquals("不使用优惠券", text(pay, R.id.tvSelect));
		assertFalse(pay.findViewById(R.id.layPay).isShown());
		pay.findViewById(R.id.laySelect).performClick();
		select = next(pay, CouponAty.class);
		// Row 1 is the coupon itself in select mode.
		row(select, R.id.listView, 1).findViewById(R.id.layItem).performClick();
		back(select, pay);
		assertEquals("已抵扣10元", text(pay, R.id.tvSelect));
		assertEquals("2元", text(pay, R.id.tvPay));
	}

	/** 免费的行程选“不使用优惠券”：“确认支付”直接完成，券还留着 */
	@Test
	public void freeRideWithoutCoupon() {
		// Fare 0: nothing is owed even without a coupon.
		PayAty pay = openPay(0);
		pay.findViewById(R.id.laySelect).performClick();
		CouponAty select = next(pay, CouponAty.class);
		row(select, R.id.listView, 0).findViewById(R.id.btnCancel).performClick();
		back(select, pay);
		assertEquals("不使用优惠券", text(pay, R.id.tvSelect));
		pay.btnComplete(null);
		waitUntil(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
		next(pay, EvaluateAty.class);
		assertEquals("10", statusOf(orderId));
		// The coupon was not spent, so the server still lists one.
		assertEquals(1, coupons().size());
	}

	/** 订单页选现金支付并确认：去评价，订单待评价（10） */
	@Test
	public void cashFromTheOrderScreen() {
		OrderlistActivity list = myOrders(12);
		// Tapping the row body opens the order detail rather than the pay screen.
		row(list, R.id.listview, 1).findViewById(R.id.item_layout).performClick();
		PassengerOrderAty order = next(list, PassengerOrderAty.class);
		assertEquals("现金支付", text(order, R.id.btn2));
		order.findViewById(R.id.btn2).performClick();
		// Cash payment is confirmed in a dialog before anything is sent.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.comfirm_btn).performClick();
		settle();
		next(order, EvaluateAty.class);
		assertEquals("10", statusOf(orderId));
		// The order screen itself updates after the cash payment, with rating as its first button.
		assertEquals("已支付", text(order, R.id.module_title));
		assertEquals("评价车主", text(order, R.id.btn1));
	}
}
