/*
 * Checks the driver's common-routes screen. It adds a route by filling the blank row's start and
 * end, edits an existing route's end, and deletes ticked routes through trash mode and its confirm
 * dialog. Each test logs in its own driver number. Every address is chosen by the pick helper,
 * which goes through AddrselectActivity and takes the first search result.
 */
package cynemex.userframe.route.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cynemex.userframe.address.ui.AddrselectActivity;
import cynemex.yueyue.ride.AppRun;
import cynemex.yueyue.ride.R;
import cynemex.yueyue.ride.main.ui.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class SetRouteTest extends AppRun {

	/** J8：车主首页“常用路线”：选起点终点加一条，改终点，勾选删除 */
	@Test
	public void driverKeepsRoutes() {
		SetRouteActivity routes = openRoutes("13900000021");
		ListView list = (ListView) routes.findViewById(R.id.line_list);
		// A driver with no saved routes still sees one row, the blank row used to add a route.
		assertEquals(1, list.getCount());
		pick(routes, list, 0, R.id.start_address, "国贸");
		pick(routes, list, 0, R.id.end_address, "北京西站");
		// A second row appears only after both ends are set, and the filled route sits first.
		waitUntil(() -> list.getCount() == 2);
		assertEquals("国贸", row(list, 0, R.id.start_address));
		assertEquals("北京西站", row(list, 0, R.id.end_address));

		pick(routes, list, 0, R.id.end_address, "北京南站");
		// Changing the end of an existing route updates it in place: the text changes and the
		// count stays at two.
		waitUntil(() -> "北京南站".equals(row(list, 0, R.id.end_address)) && list.getCount() == 2);

		routes.findViewById(R.id.nav_trash).performClick();
		// Trash mode reveals the delete button.
		assertEquals(View.VISIBLE, routes.findViewById(R.id.del_btn).getVisibility());
		list.getChildAt(0).findViewById(R.id.del_item).performClick();
		routes.findViewById(R.id.del_btn).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("确定删除选中的路线吗？", ((TextView) confirm.findViewById(R.id.alert_title)).getText().toString());
		// Confirming removes the ticked route and leaves only the blank row.
		confirm.findViewById(R.id.comfirm_btn).performClick();
		waitUntil(() -> list.getCount() == 1);
	}

	/** 没有路线时不能进入编辑；编辑时没勾选就点删除只提示 */
	@Test
	public void deleteNeedsTickedRows() {
		SetRouteActivity routes = openRoutes("13900000022");
		routes.findViewById(R.id.nav_trash).performClick();
		// With only the blank row present, trash mode is refused with a toast.
		assertEquals("暂无可编辑的路线", ShadowToast.getTextOfLatestToast());
		ListView list = (ListView) routes.findViewById(R.id.line_list);
		pick(routes, list, 0, R.id.start_address, "外滩");
		pick(routes, list, 0, R.id.end_address, "陆家嘴");
		waitUntil(() -> list.getCount() == 2);
		routes.findViewById(R.id.nav_trash).performClick();
		routes.findViewById(R.id.del_btn).performClick();
		assertEquals("请选择要删除的路线", ShadowToast.getTextOfLatestToast());
		// Pressing delete with nothing ticked only shows a toast, and both rows remain.
		assertEquals(2, list.getCount());
	}

	/** 登录的车主从首页的“常用路线”进入 */
	private SetRouteActivity openRoutes(String mobile) {
		// The new driver's verification page is taken off the started-activity queue and left
		// unfilled.
		shadowOf(login(mobile, false)).getNextStartedActivity();// 新车主的认证页，这里不填
		MainActivity main = launch(false);
		main.findViewById(R.id.line_set).performClick();
		return next(main, SetRouteActivity.class);
	}

	/** 点一行的起点或终点，在地址页搜索并选第一个结果；点中的那一行马上显示它 */
	private void pick(SetRouteActivity routes, ListView list, int position, int field, String keyword) {
		list.getChildAt(position).findViewById(field).performClick();
		AddrselectActivity select = next(routes, AddrselectActivity.class);
		type(select, R.id.editText, keyword);
		ListView places = (ListView) select.findViewById(R.id.listView);
		// The result list must be non-empty and btnClear shown before the first result is clicked.
		waitUntil(() -> places.getCount() > 0 && select.findViewById(R.id.btnClear).isShown());
		places.performItemClick(null, 0, 0);
		// The assertion runs before settle, so the row must show the keyword as soon as the item
		// is clicked.
		assertEquals(keyword, row(list, position, field));
		settle();
	}

	private static String row(ListView list, int position, int field) {
		// Reads a field of one route row by child position, so the row must be laid out.
		return ((TextView) list.getChildAt(position).findViewById(field)).getText().toString();
	}
}
