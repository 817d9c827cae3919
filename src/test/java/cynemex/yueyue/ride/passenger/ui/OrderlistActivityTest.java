/*
 * Robolectric tests for the passenger's order list and order history screens. myOrders reaches the
 * list through the side menu, history goes one step further through btnHistory, and historyOrder
 * uses the server API to pay an arrived order in cash and rate it so it lands in history. Both
 * lists carry one header and one footer row, which rows subtracts from the adapter count. The
 * tests cover paging by 10, the row button for each status, rebinding a recycled row, and deleting
 * from history with the page count kept right.
 */
package cynemex.yueyue.ride.passenger.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cynemex.userframe.address.bean.AddressBean;
import cynemex.yueyue.ride.AppRun;
import cynemex.yueyue.ride.R;
import cynemex.yueyue.ride.main.ui.MainActivity;
import cynemex.yueyue.ride.passenger.bean.OrderInfo;
import cynemex.yueyue.ride.utils.OrderUtils;

@RunWith(RobolectricTestRunner.class)
public class OrderlistActivityTest extends AppRun {

	/** 菜单“我的订单” */
	private OrderlistActivity myOrders() {
		MainActivity main = launch(true);
		main.topLeftClick(null);
		main.findViewById(R.id.menu_item_order).performClick();
		return next(main, OrderlistActivity.class);
	}

	/** “我的订单”里的“查看历史订单” */
	private OrderhistoryActivity history() {
		OrderlistActivity orders = myOrders();
		orders.findViewById(R.id.btnHistory).performClick();
		return next(orders, OrderhistoryActivity.class);
	}

	/** 这位车主送达、乘客支付并评价了的一单：进历史订单 */
	private void historyOrder(String driver) {
		// Each history order is a fare of 12, paid in cash, then rated 4.0.
		String id = arrivedOrder(driver, 12);
		api(token(), "api/passenger/cash", "orderId", id);
		api(token(), "api/passenger/comment", "orderId", id, "score", "4.0");
	}

	/**
	 * Assumes exactly one header and one footer: an adapter count of 12 means 10 orders.
	 */
	private static int rows(ListView list) {
		return list.getAdapter().getCount() - 2;// 去掉表头、表尾
	}

	/** 没有订单时表头、表尾同在屏幕上：两个列表里它们各是一行，不是同一个 View 占两处 */
	@Test
	public void emptyListsLayOutHeaderAndFooterApart() {
		login("13800000056", true);
		OrderlistActivity orders = myOrders();
		orders.findViewById(R.id.btnHistory).performClick();
		OrderhistoryActivity history = next(orders, OrderhistoryActivity.class);
		for (Activity screen : new Activity[] { orders, history }) {
			ListView list = screen.findViewById(R.id.listview);
			// With no orders the list shows only the header and footer.
			assertEquals(2, list.getChildCount());
			assertNotSame(list.getChildAt(0), list.getChildAt(1));
		}
	}

	/** J18：一页 10 个订单，滚到底再上拉加载第二页；“查看历史订单”打开历史 */
	@Test
	public void pageByPage() {
		login("13800000051", true);
		// Eleven orders: one more than a page of 10, so the eleventh appears only after page two
		// loads.
		for (int i = 0; i < 11; i++) {
			newOrder();
			// 2 * 3600000 ms moves the test server's clock two hours for each order.
			server.advanceClock(2 * 3600000);// 没人应答，过了出发时间：失效（8）
		}
		OrderlistActivity orders = myOrders();
		ListView list = orders.findViewById(R.id.listview);
		assertEquals(10, rows(list));
		// Scrolling to the last item puts the list at its bottom so the upward drag below loads
		// more.
		list.setSelection(list.getCount() - 1);
		settle();
		// A negative drag pulls upward from the bottom of the list.
		drag(orders.findViewById(R.id.main_pull_refresh_view), -600);
		settle();
		assertEquals(11, rows(list));
		orders.findViewById(R.id.btnHistory).performClick();
		next(orders, OrderhistoryActivity.class);
	}

	/** 每行的按钮看状态：等待应答“取消订单”，失效“重新发送”，待评价“去评价”；进行中的在前，之后隔开 */
	@Test
	public void rowActionFollowsTheStatus() {
		login("13800000052", true);
		api(token(), "api/passenger/cash", "orderId", arrivedOrder("13900000052", 12));
		newOrder();
		server.advanceClock(2 * 3600000);
		newOrder();
		OrderlistActivity orders = myOrders();
		ListView list = orders.findViewById(R.id.listview);
		// Expected status and button text per row, in list order: waiting for a driver, expired,
		// to rate.
		String[][] expected = { { "等待车主应答", "取消订单" }, { "暂无车主应答", "重新发送" }, { "待评价", "去评价" } };
		for (int i = 0; i < 3; i++) {
			// Position i + 1 skips the header row.
			View row = list.getAdapter().getView(i + 1, null, list);// 屏幕放不下三行，按列表的方式做出这一行
			assertEquals(expected[i][0], ((android.widget.TextView) row.findViewById(R.id.item_status)).getText().toString());
			assertEquals(expected[i][1], ((android.widget.TextView) row.findViewById(R.id.item_btn1)).getText().toString());
			// Only the second row (i == 1) shows its divider, the split after the ongoing order.
			assertEquals(i == 1, row.findViewById(R.id.item_divider).getVisibility() == View.VISIBLE);
		}
	}

	/** 已完成（6）的一单用上一单（待评价）做过的行：状态、按钮换成这一单的 */
	@Test
	public void finishedOrderInARecycledRow() {
		// Built directly without login, only to give the adapter a context.
		OrderlistActivity list = Robolectric.buildActivity(OrderlistActivity.class).setup().get();
		AddressBean place = new AddressBean();
		place.setName("天安门");
		OrderInfo toRate = OrderUtils.getInstance().createInfo(place, place, System.currentTimeMillis());
		toRate.setStatus("10");
		OrderInfo finished = OrderUtils.getInstance().createInfo(place, place, System.currentTimeMillis());
		finished.setStatus("6");
		ListAdapter adapter = new ListAdapter(list, new ArrayList<OrderInfo>(List.of(toRate, finished)));
		// The view built for position 0 (status 10) is passed back as convertView for position 1,
		// as a ListView does when it reuses a row; binding the finished order must overwrite the
		// status and button the first bind set.
		View row = adapter.getView(1, adapter.getView(0, null, null), null);
		assertEquals("已支付", ((TextView) row.findViewById(R.id.item_status)).getText().toString());
		assertEquals(View.GONE, row.findViewById(R.id.item_btn1).getVisibility());
	}

	/** J18：历史订单的编辑：没勾选时提示，勾选一个删除，服务器上也没了 */
	@Test
	public void historyEditAndDelete() {
		login("13800000053", true);
		for (String driver : new String[] { "13900000053", "13900000054" }) {
			historyOrder(driver);
		}
		OrderhistoryActivity history = history();
		history.topRightClick(null);
		settle();
		assertEquals("取消", text(history, R.id.top_right_btn));
		// Position 1 is the first order after the header; in edit mode its checkbox shows.
		assertTrue(row(history, R.id.listview, 1).findViewById(R.id.item_check).isShown());
		history.btnDelete(null);
		// Deleting with nothing checked only shows a toast.
		assertEquals("请勾选需要删除的订单", ShadowToast.getTextOfLatestToast());
		ListView list = history.findViewById(R.id.listview);
		// Clicking position 1 checks that order.
		list.performItemClick(row(history, R.id.listview, 1), 1, 0);
		history.btnDelete(null);
		// The delete is asynchronous, so the test waits for its success toast.
		waitUntil(() -> "删除成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, rows(list));
		// Asking the server directly shows the order is gone there too, not only from the screen.
		Map<?, ?> left = api(token(), "api/passenger/history", "nowPage", "1");
		assertEquals(1, ((List<?>) left.get("orders")).size());
	}

	/** J18：翻到第二页后删除一单，列表回到第一页；再上拉加载的是第二页，不跳页 */
	@Test
	public void historyPullUpAfterDeleteLoadsPageTwo() {
		login("13800000055", true);
		// Twelve history orders: page one holds 10 and page two the last 2.
		for (int i = 0; i < 12; i++) {
			historyOrder("13900000055");
		}
		OrderhistoryActivity history = history();
		ListView list = history.findViewById(R.id.listview);
		// Calling onFooterRefresh directly loads page two, giving all 12 rows.
		history.onFooterRefresh(null);
		settle();
		assertEquals(12, rows(list));
		history.topRightClick(null);
		list.performItemClick(row(history, R.id.listview, 1), 1, 0);
		history.btnDelete(null);
		waitUntil(() -> "删除成功！".equals(ShadowToast.getTextOfLatestToast()));
		// After the delete the list reloads page one only: 10 of the 11 left.
		assertEquals(10, rows(list));
		history.topRightClick(null);
		// Edit mode is left first; the next pull-up must fetch page two, which holds the one order
		// beyond the first 10, giving 11, so the page count must have been reset by the reload.
		history.onFooterRefresh(null);
		settle();
		assertEquals(11, rows(list));
	}
}
