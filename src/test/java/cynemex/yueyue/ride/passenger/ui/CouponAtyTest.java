/*
 * Robolectric test of the coupon list opened from the side menu. It checks the first row's amount,
 * name and expiry, spends that coupon through the server API on an arrived order, then pulls to
 * refresh and expects the empty view and an empty adapter. Last, it points the app's config at an
 * unreachable host and checks that a failed refresh stops the spinner.
 */
package cynemex.yueyue.ride.passenger.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import cynemex.ride.base.BasePreference;
import cynemex.ride.parse.MyConfig;
import cynemex.yueyue.ride.AppRun;
import cynemex.yueyue.ride.R;
import cynemex.yueyue.ride.main.ui.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class CouponAtyTest extends AppRun {

	/** J16：菜单“我的优惠券”列出金额、名称、有效期；券用掉后下拉刷新，显示没有优惠券 */
	@Test
	public void listThenEmptyAfterPullToRefresh() {
		login("13800000031", true);
		// An arrived order with fare 8 gives the coupon something to be spent on.
		String orderId = arrivedOrder("13900000031", 8);
		MainActivity main = launch(true);
		main.topLeftClick(null);
		main.findViewById(R.id.menu_item_money).performClick();
		CouponAty coupons = next(main, CouponAty.class);
		assertEquals("我的优惠券", text(coupons, R.id.module_title));
		assertEquals(Arrays.asList("10元", "新用户专享券", "还有30天过期"), texts(row(coupons, R.id.listView, 0)));
		// The coupon id comes from the server, not from the screen, so after it is spent the list
		// shown stays stale until refreshed.
		List<Map<?, ?>> list = api(token(), "api/passenger/couponList");
		api(token(), "api/pay/coupon", "orderId", orderId, "couponId", (String) list.get(0).get("id"));
		// Not empty yet: the screen has not reloaded since the coupon was spent.
		assertFalse(coupons.findViewById(R.id.layNull).isShown());
		// A downward drag of 400 on the refresh layout starts pull-to-refresh.
		drag(coupons.findViewById(R.id.layRefresh), 400);
		settle();
		assertTrue(coupons.findViewById(R.id.layNull).isShown());
		assertEquals(0, coupons.<android.widget.ListView>findViewById(R.id.listView).getAdapter().getCount());
		// 网络不通时下拉刷新：请求失败，转圈停下
		MyConfig offline = new MyConfig();
		// Port 1 on localhost is expected to refuse the connection, so the next refresh fails.
		offline.setHost("127.0.0.1:1");
		BasePreference.getInstance(app).setConfig(offline);
		drag(coupons.findViewById(R.id.layRefresh), 400);
		settle();
		assertFalse(coupons.<SwipeRefreshLayout>findViewById(R.id.layRefresh).isRefreshing());
	}
}
