package cynemex.yueyue.ride.passenger.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.baidu.mapapi.map.BaiduMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cynemex.yueyue.ride.AppRun;
import cynemex.yueyue.ride.R;
import cynemex.yueyue.ride.main.ui.MainActivity;
import cynemex.yueyue.ride.order.ui.PassengerOrderAty;

/** J10 乘客首页：进行中订单条、待办角标、优惠券、周边车辆和各个按钮 */
@RunWith(RobolectricTestRunner.class)
public class PassengerFragmentTest extends AppRun {

	@Test
	public void homeShowsOrderTodoCouponsAndCars() {
		String driver = driver("13900000001", 39.916, 116.405);
		login("13800000001", true);
		String me = server.tokenOf("13800000001");
		// 上一单已现金付款、待评价（待办 1）；这一单正在找车主
		String done = order(me);
		call(driver, "api/driver/grab", "orderId", done, "price", "12");
		call(me, "api/passenger/choose", "orderId", done, "driverId", "1001");
		call(driver, "api/driver/arrive", "orderId", done);
		call(me, "api/passenger/cash", "orderId", done);
		order(me);

		MainActivity main = launch(true);
		assertEquals(main.getString(R.string.order_finding), text(main, R.id.btnText));
		assertTrue(main.findViewById(R.id.layout_status).isShown());
		assertEquals("1", text(main, R.id.tvTodo));
		assertEquals(main.getString(R.string.remind), text(main, R.id.check_content));
		assertEquals(1, main.getMap().getOverlays().size());// 附近的一辆车
		main.topLeftClick(null);
		assertTrue(texts(main.findViewById(R.id.menu)).contains("1张可用"));

		BaiduMap map = main.getMap();
		float zoom = map.getMapStatus().zoom;
		main.findViewById(R.id.imgZoomin).performClick();
		assertEquals(zoom + 1, map.getMapStatus().zoom, 0.01);
		main.findViewById(R.id.imgZoomout).performClick();
		assertEquals(zoom, map.getMapStatus().zoom, 0.01);
		main.findViewById(R.id.to_mylocation).performClick();
		settle();
		assertEquals(39.915, map.getMapStatus().target.latitude, 0.001);

		main.findViewById(R.id.btnList).performClick();
		next(main, OrderlistActivity.class);
		main.findViewById(R.id.btnLaunch).performClick();
		PassengerOrderAty detail = next(main, PassengerOrderAty.class);
		assertEquals(main.getString(R.string.order_title_pushing), text(detail, R.id.module_title));
	}
}
