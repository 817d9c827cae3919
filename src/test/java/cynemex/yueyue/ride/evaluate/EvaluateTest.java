/*
 * Tests the passenger's rating of the driver after a cash-paid trip, once from the order list's
 * button and once from the order screen. paidOrder sets up the trip and stores its id in orderId.
 * lastComment uses that id to read the rating back from the server as the driver's newest comment,
 * so the two checks compare what the screen submitted with what the server kept.
 */
package cynemex.yueyue.ride.evaluate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.GridView;
import android.widget.RatingBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import cynemex.userframe.user.utils.CommentUtils;
import cynemex.yueyue.ride.AppRun;
import cynemex.yueyue.ride.R;
import cynemex.yueyue.ride.main.ui.MainActivity;
import cynemex.yueyue.ride.order.ui.PassengerOrderAty;
import cynemex.yueyue.ride.passenger.ui.OrderlistActivity;

@RunWith(RobolectricTestRunner.class)
public class EvaluateTest extends AppRun {

	/**
	 * Set by paidOrder and read by lastComment, so paidOrder must run first.
	 */
	private String orderId;

	/** 付过现金、待评价的行程，从首页进“我的订单” */
	private OrderlistActivity paidOrder() {
		login("13800000041", true);
		orderId = arrivedOrder("13900000041", 12);
		// Paying cash leaves the trip waiting for a rating.
		api(token(), "api/passenger/cash", "orderId", orderId);
		MainActivity main = launch(true);
		main.findViewById(R.id.btnList).performClick();
		return next(main, OrderlistActivity.class);
	}

	/** 车主收到的最新一条评价 */
	private Map<?, ?> lastComment() {
		Map<?, ?> order = api(token(), "api/passenger/orderDtl", "orderId", orderId);
		// Reads the first driver listed on the order.
		String driverId = (String) ((Map<?, ?>) ((List<?>) order.get("driver")).get(0)).get("id");
		Map<?, ?> driver = api(token(), "api/passenger/driverinfo", "driverId", driverId);
		return (Map<?, ?>) ((List<?>) driver.get("comments")).get(0);
	}

	/** J17：“去评价”：不打分不能提交；5 星给出好评标签，选“准时”提交，订单进历史（6），车主收到评价 */
	@Test
	public void evaluateFromMyOrders() {
		OrderlistActivity list = paidOrder();
		// Row 1 is the paid order, and its item_btn1 opens EvaluateActivity.
		row(list, R.id.listview, 1).findViewById(R.id.item_btn1).performClick();
		EvaluateActivity evaluate = next(list, EvaluateActivity.class);
		evaluate.findViewById(R.id.btnSubmit).performClick();
		assertEquals("请选择评分", ShadowToast.getTextOfLatestToast());
		evaluate.<RatingBar>findViewById(R.id.rStar).setRating(5);
		settle();
		assertEquals("车主哪里让您满意？", text(evaluate, R.id.tvNotice));
		GridView grid = evaluate.findViewById(R.id.gridView);
		assertEquals(Arrays.asList("准时", "态度好", "车内整洁", "驾驶平稳", "路线熟悉", "热情周到"), texts(grid));
		// The first good tag is 准时, which becomes the stored comment.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		evaluate.findViewById(R.id.btnSubmit).performClick();
		waitUntil(evaluate::isFinishing);
		assertEquals("6", statusOf(orderId));
		assertEquals("准时", lastComment().get("comment"));
		// The score comes back as a Double, so it is compared with 5.0.
		assertEquals(5.0, lastComment().get("score"));
	}

	/** J17：订单页“评价车主”：标签已存进本地库；低分给出差评标签，提交后订单页显示已完成 */
	@Test
	public void lowScoreFromTheOrderScreen() {
		OrderlistActivity list = paidOrder();
		row(list, R.id.listview, 1).findViewById(R.id.item_layout).performClick();
		PassengerOrderAty order = next(list, PassengerOrderAty.class);
		order.findViewById(R.id.btn1).performClick();
		EvaluateAty evaluate = next(order, EvaluateAty.class);
		// The local store already holds all 12 tags before any score is picked.
		assertEquals(12, CommentUtils.getComment().size());
		evaluate.<RatingBar>findViewById(R.id.rStar).setRating(1);
		assertEquals("车主哪里让您不满意？", text(evaluate, R.id.tvNotice));
		GridView grid = evaluate.findViewById(R.id.gridView);
		// With one star, the first tag offered is 迟到.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		evaluate.findViewById(R.id.btnSubmit).performClick();
		waitUntil(evaluate::isFinishing);
		// settle lets the order screen update after the rating screen closes, which hides btn1.
		settle();
		assertEquals("迟到", lastComment().get("comment"));
		assertFalse(order.findViewById(R.id.btn1).isShown());
	}
}
