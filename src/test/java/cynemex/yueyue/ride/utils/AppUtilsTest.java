/*
 * Robolectric tests for four helpers in this package. CouponUtils must put the highest-value
 * coupon first and turn a null list into an empty one. DistanceUtils must post the route distance
 * to a Handler on the main looper. GrabUtils must pass each push event only to the listeners the
 * test expects, and AgainUtils must report which button was pressed. Each test records callbacks
 * into a local list and then compares that list with the expected sequence.
 */
package cynemex.yueyue.ride.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

import cynemex.userframe.address.bean.AddressBean;
import cynemex.yueyue.ride.passenger.bean.CouponInfo;
import cynemex.yueyue.ride.passenger.bean.OrderInfo;

/**
 * The Robolectric runner provides Handler, Looper and Message on the plain JVM, so the distance
 * test can post to and drain the main looper without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

	/**
	 * Money is held as a String, so any ordering check below only passes if CouponUtils compares
	 * the amounts as numbers.
	 */
	private static CouponInfo coupon(String money) {
		CouponInfo info = new CouponInfo();
		info.setMoney(money);
		return info;
	}

	/** 第一张即默认使用的优惠券：金额最大的一张 */
	@Test
	public void couponListPutsTheBiggestFirst() {
		List<CouponInfo> list = new ArrayList<CouponInfo>();
		list.add(coupon("5"));
		list.add(coupon("20"));
		list.add(coupon("10"));
		// Sorted as text in descending order, the three amounts would come out "5", "20", "10".
		// The test expects "20" first and "5" last, which only a numeric descending sort gives.
		List<CouponInfo> sorted = CouponUtils.getList(list);
		assertEquals("20", sorted.get(0).getMoney());
		assertEquals("5", sorted.get(2).getMoney());
		// A null input must give an empty list rather than null or an exception.
		assertTrue(CouponUtils.getList(null).isEmpty());
	}

	private static AddressBean address(double lat, double lng) {
		AddressBean bean = new AddressBean();
		bean.setLatitude(lat);
		bean.setLongitude(lng);
		return bean;
	}

	@Test
	public void distanceComesFromTheDrivingRoute() throws Exception {
		final List<Message> got = new ArrayList<Message>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// The Looper recycles a Message once handleMessage returns, so a copy is stored;
				// keeping msg itself would leave what and obj cleared by the time the asserts run.
				got.add(Message.obtain(msg));
			}
		};
		// 天安门 -> 北京西站，直线约 7.4 公里
		DistanceUtils.getDistance(address(39.915, 116.404), address(39.8946, 116.3214), handler);
		// Runs whatever has been queued on the main looper, so the handler has received its
		// message before the list is read.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertEquals(11, got.get(0).what);
		double metres = (Double) got.get(0).obj;
		// The distance itself is the failure message, so a miss shows the value that was actually
		// returned.
		assertTrue(String.valueOf(metres), metres > 7000 && metres < 7800);
	}

	/** 推送结果分发给首页、列表、详情三处监听 */
	@Test
	public void grabResultsFanOutToTheirListeners() {
		final List<String> calls = new ArrayList<String>();
		GrabUtils utils = GrabUtils.getInstance();
		utils.setOnHomeListener(recorder("home", calls));
		utils.setOnListListener(recorder("list", calls));
		utils.setOnDetailListener(recorder("detail", calls));
		// Every event goes to the same three recorders, so the expected strings show both which
		// listeners were reached and in what order.
		utils.onRecived("9", 12);
		assertEquals("[home recived 9 12, list recived 9 12, detail recived 9 12]", calls.toString());
		calls.clear();
		utils.onNew("10", 3);
		utils.onGrab("10");
		// onNew must reach only the home listener, and onGrab only home and list; the detail
		// recorder gets neither.
		assertEquals("[home new 10 3, home grab 10, list grab 10]", calls.toString());
		// The recorders are detached so they, and the local calls list they hold, are no longer
		// attached to the instance getInstance returned once this test ends.
		utils.setOnDetailListener(null);
		utils.setOnListListener(null);
		utils.setOnHomeListener(null);
	}

	/**
	 * Each callback appends "name event orderId [count]" to the shared list. onCancel and
	 * onArrived are recorded too, so an unexpected call of either would show up in the comparison.
	 */
	private static GrabUtils.StatusListener recorder(final String name, final List<String> calls) {
		return new GrabUtils.StatusListener() {
			public void onRecived(String orderId, int status) {
				calls.add(name + " recived " + orderId + " " + status);
			}

			public void onNew(String orderId, int newCount) {
				calls.add(name + " new " + orderId + " " + newCount);
			}

			public void onCancel(String orderId, int newCount) {
				calls.add(name + " cancel " + orderId + " " + newCount);
			}

			public void onGrab(String orderId) {
				calls.add(name + " grab " + orderId);
			}

			public void onArrived(OrderInfo info) {
				calls.add(name + " arrived");
			}
		};
	}

	/** 再次发送为 true，重新编辑为 false */
	@Test
	public void againButtonsTellSendFromEdit() {
		final List<Boolean> clicks = new ArrayList<Boolean>();
		AgainUtils.getInstance().setOnBtnClickListener(new AgainUtils.OnBtnClickListener() {
			public void onClick(boolean isAgain) {
				clicks.add(isAgain);
			}
		});
		AgainUtils.getInstance().sendAgain();
		AgainUtils.getInstance().editAgain();
		// The order is the order of the calls: sendAgain first, then editAgain.
		assertEquals("[true, false]", clicks.toString());
	}
}
