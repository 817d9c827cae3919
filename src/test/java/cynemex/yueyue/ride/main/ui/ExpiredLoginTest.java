/*
 * Checks that a token the server has expired logs the user out. After the server drops it, pausing
 * and resuming home makes the app notice: it clears the token and user, shows a toast and opens
 * the login screen. A second resume then shows the signed-out menu.
 */
package cynemex.yueyue.ride.main.ui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import cynemex.ride.base.BasePreference;
import cynemex.userframe.user.ui.GetCodeActivity;
import cynemex.yueyue.ride.AppRun;
import cynemex.yueyue.ride.R;

/** 登录失效（J6）：服务器不再认识 token，回答 errCode 2000 */
@RunWith(RobolectricTestRunner.class)
public class ExpiredLoginTest extends AppRun {
	private static final String MOBILE = "13800000003";

	/** 在别的设备上登录后回到首页：清掉 token 和用户，打开登录页；菜单显示未登录 */
	@Test
	public void expiredLoginOpensTheLoginScreen() {
		login(MOBILE, true);
		MainActivity main = launch(true);
		// Earlier starts are cleared so that next only finds screens opened after the expiry.
		Shadows.shadowOf(app).clearNextStartedActivities();
		server.expire(MOBILE);
		home.pause().resume();
		settle();
		assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
		assertEquals("", BasePreference.getInstance(app).getToken());
		assertEquals("", BasePreference.getInstance(app).getUserInfo().getMobile());
		next(main, GetCodeActivity.class);
		// A second resume redraws the menu with the cleared user.
		home.pause().resume();
		settle();
		assertEquals("未登录", text(main, R.id.nickName));
	}
}
