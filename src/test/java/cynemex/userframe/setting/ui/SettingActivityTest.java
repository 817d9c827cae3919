/*
 * Covers two paths in the settings area. The side menu's help item starts AboutHelpAty, and its
 * about item opens SettingActivity, which shows the about title and loads the about page into its
 * WebView. The upgrade task is also tested: a failed download must end in a toast and start no
 * install activity.
 */
package cynemex.userframe.setting.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import cynemex.yueyue.ride.AppRun;
import cynemex.yueyue.ride.R;
import cynemex.yueyue.ride.main.ui.MainActivity;
import cynemex.yueyue.ride.passenger.ui.AboutHelpAty;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends AppRun {

	/** J25：菜单的“关于我们”打开设置页的关于页面，网页加载关于页的地址；同一栏的“帮助”打开常见问题 */
	@Test
	public void aboutUsOpensTheAboutPage() {
		MainActivity main = launch(true);
		main.topLeftClick(null);
		main.findViewById(R.id.tvHelp).performClick();
		settle();
		// The help item is checked first through the next started activity, which consumes it
		// before the about page is opened.
		assertEquals(AboutHelpAty.class.getName(), Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.tv3).performClick();
		settle();
		SettingActivity setting = next(main, SettingActivity.class);
		// The page's title reads as the about page, confirming SettingActivity chose that mode
		// from the menu.
		assertEquals("关于我们", text(setting, R.id.module_title));
		WebView web = (WebView) setting.findViewById(R.id.webView);
		assertEquals("http://www.about-page.example/about/", Shadows.shadowOf(web).getLastLoadedUrl());
	}

	/** 新版本的安装包下载失败（服务器答 404）：提示失败，不把不存在的文件交给安装器 */
	@Test
	public void failedDownloadIsNotInstalled() {
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// The toast count is taken before the task starts, so a new toast can be told apart from
		// earlier ones.
		int toasts = ShadowToast.shownToastCount();
		setting.new UpgradTask().execute("http://" + server.getHost() + "/AppServer/download/none.apk");
		// Waits for either outcome, a new toast or a started activity, so the wait ends whichever
		// happens. The assertions then decide which one occurred.
		waitUntil(() -> ShadowToast.shownToastCount() > toasts
				|| Shadows.shadowOf(setting).peekNextStartedActivity() != null);
		assertNull(Shadows.shadowOf(setting).getNextStartedActivity());
		assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
	}
}
