/*
 * Tests the share panel opened from the side menu. Without login, each of the four grid positions
 * shares at once, shows the result toast and finishes the panel. For a logged-in passenger with
 * the coupon offer, a tap opens a popup instead, and its share button fetches the share page with
 * the stored phone. With an empty stored phone, that button only shows a toast. The tap helper
 * builds the cell view from the adapter so the item click carries that cell's view.
 */
package cynemex.userframe.share.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import cynemex.ride.base.BasePreference;
import cynemex.yueyue.ride.AppRun;
import cynemex.yueyue.ride.R;
import cynemex.yueyue.ride.main.ui.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest extends AppRun {

	/** 从菜单的“分享”打开分享面板 */
	private ShareActivity openShare() {
		MainActivity main = launch(true);
		main.topLeftClick(null);
		main.findViewById(R.id.menu_item_share).performClick();
		return next(main, ShareActivity.class);
	}

	private void tap(ShareActivity share, int position) {
		GridView grid = (GridView) share.findViewById(R.id.share_grid);
		// The adapter's own view for the cell is passed as the clicked view, with position used as
		// both position and id.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		settle();
	}

	/** J26：未登录时四个平台（微信、朋友圈、QQ、QQ空间）直接分享，提示分享结果，面板关闭 */
	@Test
	public void eachPlatformSharesAndToastsTheResult() {
		ShareActivity share = openShare();
		// Without login the coupon notice stays hidden.
		assertEquals(View.GONE, share.findViewById(R.id.tvNotice).getVisibility());
		for (int position = 0; position < 4; position++) {
			if (position > 0) {
				// The previous tap finished the panel, so positions 1 to 3 each get a fresh
				// ShareActivity.
				share = Robolectric.buildActivity(ShareActivity.class).setup().get();
			}
			// Resetting toasts makes the latest-toast check refer to this tap only.
			ShadowToast.reset();
			tap(share, position);
			assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
			assertTrue(share.isFinishing());
		}
	}

	/** J26：登录的乘客分享到微信得优惠券：弹窗“立即分享”用手机号取分享页，再分享出去 */
	@Test
	public void couponShareFetchesTheSharePageWithThePhone() {
		login("13800000002", true);
		launch(true);
		// The coupon flag is only set some time after launch, so the test waits for it before
		// opening the panel.
		waitUntil(() -> BasePreference.getInstance(app).ifShowCoupon());
		ShareActivity share = openShare();
		assertEquals(View.VISIBLE, share.findViewById(R.id.tvNotice).getVisibility());
		tap(share, 0);
		// With the coupon offer, the tap leaves the panel open and shows a popup.
		assertFalse(share.isFinishing());
		PopupWindow pop = Shadows.shadowOf(app).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		ShadowToast.reset();
		pop.getContentView().findViewById(R.id.btn2).performClick();
		waitUntil(() -> share.isFinishing());
		assertFalse(pop.isShowing());
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
	}

	/** 没有存手机号时不请求分享页，提示“未获取到您的电话号码” */
	@Test
	public void couponShareWithoutPhoneSaysSo() {
		login("13800000003", true);
		launch(true);
		waitUntil(() -> BasePreference.getInstance(app).ifShowCoupon());
		// Blanks the stored phone after login, so the popup's share button has no number to send.
		app.getSharedPreferences("user", 0).edit().putString("phone", "").commit();
		ShareActivity share = openShare();
		tap(share, 1);
		Shadows.shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn2).performClick();
		settle();
		assertEquals("未获取到您的电话号码", ShadowToast.getTextOfLatestToast());
		// The panel stays open because nothing was shared.
		assertFalse(share.isFinishing());
	}
}
