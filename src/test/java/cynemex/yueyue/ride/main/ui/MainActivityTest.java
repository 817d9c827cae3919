/*
 * Checks MainActivity's start-up paths: the first-run guide, driver mode, the menu's user display
 * and role switch, and the configuration and upgrade check. passengerShown tells the two home
 * layouts apart and asserts that exactly one is visible. upgradeShown looks at the latest alert
 * dialog's title.
 */
package cynemex.yueyue.ride.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import cynemex.ride.base.BasePreference;
import cynemex.yueyue.ride.AppRun;
import cynemex.yueyue.ride.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppRun {

	/** 当前显示的是乘客页面（有“我要用车”）还是司机页面（订单列表） */
	private static boolean passengerShown(MainActivity main) {
		View launch = main.findViewById(R.id.btnLaunch);
		View list = main.findViewById(R.id.main_pull_refresh_view);
		// Exactly one of the launch button and the driver list must be visible, and a missing view
		// counts as hidden.
		assertTrue((launch != null && launch.isShown()) != (list != null && list.isShown()));
		return launch != null && launch.isShown();
	}

	private static boolean upgradeShown() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// False when no alert dialog exists, when it is closed, or when it has any other title.
		return dialog != null && dialog.isShowing() && "软件版本更新".equals(Shadows.shadowOf(dialog).getTitle());
	}

	/** J1：第一次启动先到引导页，选乘客后首页显示地图中心的地址 */
	@Test
	public void firstStartGoesThroughGuideToThePassengerMap() {
		// Built from the real launch intent, as on a first start.
		MainActivity first = Robolectric.buildActivity(MainActivity.class,
				app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
		GuideAty guide = next(first, GuideAty.class);
		// MainActivity finishes itself after starting the guide.
		assertTrue(first.isFinishing());
		guide.btnPassenger(null);
		MainActivity main = next(guide, MainActivity.class);
		// The address at the map centre fills in asynchronously.
		waitUntil(() -> text(main, R.id.tvCenter).length() > 0);
		assertEquals("天安门", text(main, R.id.tvCenter));
		assertTrue(passengerShown(main));
	}

	/** J1：司机模式打开司机页面 */
	@Test
	public void driverModeStartsOnTheDriverFragment() {
		MainActivity main = launch(false);
		assertFalse(passengerShown(main));
		// The map is gone in driver mode.
		assertEquals(View.GONE, main.findViewById(R.id.mapLayout).getVisibility());
	}

	/** J2：菜单显示已存的用户（未登录时“未登录”），切换按钮换身份和页面 */
	@Test
	public void menuShowsTheUserAndSwitchChangesMode() {
		// Before any login, the menu shows 未登录.
		assertEquals("未登录", text(launch(true), R.id.nickName));
		login("13800000001", true);
		MainActivity main = launch(true);
		main.topLeftClick(null);
		assertEquals("王先生", text(main, R.id.nickName));
		assertEquals("13800000001", text(main, R.id.carNumber));
		assertEquals("切换为车主", text(main, R.id.btn_switch));
		main.btnSwitch(null);
		settle();
		assertFalse(BasePreference.getInstance(app).getIsPassenger());
		assertFalse(passengerShown(main));
		assertEquals("切换为乘客", text(main, R.id.btn_switch));
	}

	/** J3：配置文件的开关到达 BasePreference；服务器有新版本时弹升级对话框，没有就不弹 */
	@Test
	public void configFlagsArriveAndUpgradeDialogOnlyWhenThereIsAnUpdate() {
		launch(true);
		// Configuration arrives asynchronously, so the test waits for the coupon flag before
		// reading the others.
		waitUntil(() -> BasePreference.getInstance(app).ifShowCoupon());
		assertTrue(BasePreference.getInstance(app).ifShowInsurance());
		assertFalse(upgradeShown());

		// Once the server advertises version 99, a fresh launch must bring up the upgrade dialog.
		server.setLatestVersion(99, "2.0", false);
		launch(true);
		waitUntil(() -> upgradeShown());
	}
}
