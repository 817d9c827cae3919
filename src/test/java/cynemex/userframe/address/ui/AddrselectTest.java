/*
 * Drives the address picker from a logged-in driver's common-routes page. Each step taps a start
 * or end field on a route row, searches or chooses in AddrselectActivity, and then reads the row
 * back. History carries over between steps within a test: picks are stored through LitePal as
 * AddressBean rows with type 0, and they are listed in the picker while the keyword is empty. The
 * private helpers wrap the open, search, pick and read actions so each assertion reads as a user
 * step.
 */
package cynemex.userframe.address.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cynemex.userframe.address.bean.AddressBean;
import cynemex.userframe.route.ui.SetRouteActivity;
import cynemex.yueyue.ride.AppRun;
import cynemex.yueyue.ride.R;
import cynemex.yueyue.ride.main.ui.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class AddrselectTest extends AppRun {

	/** J9：常用路线里选地址：搜索、选中后回到调用页并记入历史；历史最新的在前，可删除、可直接选 */
	@Test
	public void searchPickAndHistory() {
		SetRouteActivity routes = openRoutes();
		ListView rows = (ListView) routes.findViewById(R.id.line_list);

		AddrselectActivity select = open(routes, rows, 0, R.id.start_address);
		// The hint shows which field was tapped: the start field gives the departure prompt, and
		// later the end field gives the destination prompt.
		assertEquals("请输入出发地", ((TextView) select.findViewById(R.id.editText)).getHint().toString());
		// This first pick has no history yet, so the list starts empty.
		assertEquals(0, places(select).size());
		search(select, "人民广场");
		pick(select, 0);
		assertEquals("人民广场", field(rows, 0, R.id.start_address));

		select = open(routes, rows, 0, R.id.end_address);
		assertEquals("请输入目的地", ((TextView) select.findViewById(R.id.editText)).getHint().toString());
		// The place chosen a moment ago is now listed before any search.
		assertEquals(List.of("人民广场"), places(select));
		search(select, "外滩");
		pick(select, 0);
		// Setting both ends of the blank row adds a route, so a new blank row appears and the
		// count reaches two.
		waitUntil(() -> rows.getCount() == 2);
		assertEquals("外滩", field(rows, 0, R.id.end_address));

		select = open(routes, rows, 1, R.id.start_address);
		// The list is newest first: the later pick comes before the earlier one.
		assertEquals(List.of("外滩", "人民广场"), places(select));
		((ListView) select.findViewById(R.id.listView)).getChildAt(1).findViewById(R.id.item_delete).performClick();
		// settle runs before the list is read again, so the deleted row is gone by then.
		settle();
		assertEquals(List.of("外滩"), places(select));
		pick(select, 0);
		assertEquals("外滩", field(rows, 1, R.id.start_address));
		// After one entry is deleted and the other is reused, a single type-0 record remains. It
		// keeps the city and latitude from the search, about 31.2449, compared within 0.001.
		List<AddressBean> history = DataSupport.where("type=?", "0").find(AddressBean.class);
		assertEquals(1, history.size());
		assertEquals("上海市", history.get(0).getCity());
		assertEquals(31.2449, history.get(0).getLatitude(), 0.001);
	}

	/** 搜不到时提示并清空列表；清除关键字回到历史 */
	@Test
	public void noResultThenClear() {
		SetRouteActivity routes = openRoutes();
		ListView rows = (ListView) routes.findViewById(R.id.line_list);
		AddrselectActivity first = open(routes, rows, 0, R.id.start_address);
		search(first, "静安寺");
		pick(first, 0);
		AddrselectActivity select = open(routes, rows, 0, R.id.end_address);
		// Only btnClear is waited for here, because the result list is expected to stay empty.
		type(select, R.id.editText, "火星基地");
		waitUntil(() -> select.findViewById(R.id.btnClear).isShown());
		assertEquals("没有搜索到结果", ShadowToast.getTextOfLatestToast());
		assertEquals(0, places(select).size());
		select.findViewById(R.id.btnClear).performClick();
		settle();
		// Clearing hides the button, and the list falls back to history, which holds the earlier
		// pick.
		assertEquals(View.GONE, select.findViewById(R.id.btnClear).getVisibility());
		assertEquals(List.of("静安寺"), places(select));
	}

	/** 登录的车主从首页的“常用路线”进入 */
	private SetRouteActivity openRoutes() {
		// The number is new, so login starts a verification page first; taking it off the
		// started-activity queue keeps it out of the later navigation.
		shadowOf(login("13900000031", false)).getNextStartedActivity();// 新车主的认证页，这里不填
		MainActivity main = launch(false);
		main.findViewById(R.id.line_set).performClick();
		return next(main, SetRouteActivity.class);
	}

	private AddrselectActivity open(SetRouteActivity routes, ListView rows, int position, int id) {
		// Rows are reached by child position, so position must refer to a row currently laid out
		// in the ListView.
		rows.getChildAt(position).findViewById(id).performClick();
		return next(routes, AddrselectActivity.class);
	}

	private void search(AddrselectActivity select, String keyword) {
		type(select, R.id.editText, keyword);
		// Waits until the clear button is shown and at least one result is listed, then requires
		// the top result to equal the keyword.
		waitUntil(() -> select.findViewById(R.id.btnClear).isShown() && !places(select).isEmpty());
		assertEquals(keyword, places(select).get(0));
	}

	private void pick(AddrselectActivity select, int position) {
		((ListView) select.findViewById(R.id.listView)).performItemClick(null, position, position);
		settle();
	}

	/** 地址页列表里各行的名称 */
	private static List<String> places(AddrselectActivity select) {
		ListView list = (ListView) select.findViewById(R.id.listView);
		List<String> names = new ArrayList<String>();
		// Reads only the laid-out children, not the adapter's full count.
		for (int i = 0; i < list.getChildCount(); i++) {
			names.add(((TextView) list.getChildAt(i).findViewById(R.id.item_name)).getText().toString());
		}
		return names;
	}

	private static String field(ListView rows, int position, int id) {
		// Reads the start or end text of a route row, chosen by the view id passed in.
		return ((TextView) rows.getChildAt(position).findViewById(id)).getText().toString();
	}
}
