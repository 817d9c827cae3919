/*
 * Tests GetCodeActivity, which asks the server for an SMS code and then logs in or registers. A
 * number the server does not know also shows the surname and gender section, and a successful
 * login saves the server's token in BasePreference. What follows depends on role and account
 * state: a new passenger finishes and is shown the new-user coupon, a known passenger gets nothing
 * extra, and a new driver stays here while IdentityActivity opens. Input checks run before any
 * request, and the code button counts down a minute.
 */
package cynemex.userframe.user.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.jpush.android.api.JPushInterface;
import cynemex.ride.base.BasePreference;
import cynemex.yueyue.ride.AppRun;
import cynemex.yueyue.ride.R;
import cynemex.yueyue.ride.main.ui.MainActivity;
import cynemex.yueyue.ride.passenger.ui.CouponAty;

/** 登录、注册（J4） */
@RunWith(RobolectricTestRunner.class)
public class GetCodeActivityTest extends AppRun {
	/**
	 * One number shared by the tests; it counts as known only where a test logs it in first.
	 */
	private static final String MOBILE = "13800000001";

	/** 从侧边菜单的头像进登录页，新号码注册，看新人优惠券；回到首页菜单显示用户 */
	@Test
	public void newPassengerRegistersFromTheMenu() {
		MainActivity main = launch(true);
		main.topLeftClick(null);
		main.findViewById(R.id.imgHead).performClick();
		// Tapping the avatar while logged out shows a toast and opens the login page.
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		GetCodeActivity login = next(main, GetCodeActivity.class);
		askCode(login, MOBILE);
		// An unknown number reveals info_layout for the surname and gender.
		assertEquals(View.VISIBLE, login.findViewById(R.id.info_layout).getVisibility());
		// The code typed is the last one the test server issued for this number.
		type(login, R.id.code_value, server.lastCode(MOBILE));
		type(login, R.id.surname, "李");
		login.findViewById(R.id.radio_female).performClick();
		login.registerOnclick(null);
		waitUntil(login::isFinishing);
		assertEquals(server.tokenOf(MOBILE), BasePreference.getInstance(app).getToken());
		NewCouponAty notice = next(login, NewCouponAty.class);
		assertEquals("恭喜您获得 10 元新用户优惠券，已放入“我的优惠券”", text(notice, R.id.tvText));
		notice.btnSkip(null);
		CouponAty coupons = next(notice, CouponAty.class);
		assertTrue(texts(coupons.getWindow().getDecorView()).contains("新用户专享券"));
		// The home activity goes through pause and resume so the menu is read after it has had the
		// chance to reload the user.
		home.pause().resume();
		settle();
		main.topLeftClick(null);
		// Surname 李 with female selected is displayed as 李女士.
		assertEquals("李女士", text(main, R.id.nickName));
		assertEquals(MOBILE, text(main, R.id.carNumber));
	}

	@Test
	public void knownNumberLogsInWithThePushId() {
		login(MOBILE, true);
		// Clears activities started by the earlier login so the final null check sees only what
		// this login starts.
		Shadows.shadowOf(app).clearNextStartedActivities();
		GetCodeActivity login = open(true);
		askCode(login, MOBILE);
		assertEquals(View.GONE, login.findViewById(R.id.info_layout).getVisibility());
		type(login, R.id.code_value, server.lastCode(MOBILE));
		login.registerOnclick(null);
		waitUntil(login::isFinishing);
		assertEquals(server.tokenOf(MOBILE), BasePreference.getInstance(app).getToken());
		// Login also sends this device's JPush registration ID, which the server records for the
		// number.
		assertEquals(JPushInterface.getRegistrationID(app), server.registrationIdOf(MOBILE));
		// The name comes from the server's record of this known user, since nothing was typed.
		assertEquals("王先生", BasePreference.getInstance(app).getUserInfo().getName());
		assertNull(Shadows.shadowOf(login).getNextStartedActivity());// 老用户没有新人优惠券
	}

	@Test
	public void newDriverGoesOnToVerification() {
		GetCodeActivity login = open(false);
		askCode(login, MOBILE);
		type(login, R.id.code_value, server.lastCode(MOBILE));
		type(login, R.id.surname, "赵");
		login.registerOnclick(null);
		// A driver login does not finish the page, so the test waits for the saved token instead.
		waitUntil(() -> !BasePreference.getInstance(app).getToken().isEmpty());
		IdentityActivity identity = next(login, IdentityActivity.class);
		// IdentityActivity is told it was reached from registration.
		assertTrue(identity.getIntent().getBooleanExtra("isRegister", false));
		assertFalse(login.isFinishing());
	}

	@Test
	public void termsOpenTheServersRulePage() {
		GetCodeActivity login = open(true);
		login.btnTerms(null);
		WebActivity web = next(login, WebActivity.class);
		// The terms page is loaded from the same host the app talks to, under RideServer.
		assertEquals("http://" + server.getHost() + "/RideServer/resources/html/rule.html",
				Shadows.shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
	}

	/** 发送前检查手机号、验证码、姓氏；验证码错了服务器不让登录 */
	@Test
	public void mistakesAreRefused() {
		GetCodeActivity login = open(true);
		// Checks run in order: an empty phone, then a 7-digit number. Neither one reaches the
		// server.
		login.getCodeOnClick(null);
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		type(login, R.id.phone_value, "1380000");
		login.getCodeOnClick(null);
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		settle();
		// No code was requested for the short number.
		assertNull(server.lastCode("1380000"));
		askCode(login, MOBILE);
		login.registerOnclick(null);
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		String code = server.lastCode(MOBILE);
		// Picks whichever of two fixed values differs from the issued code, so the code sent is
		// always wrong.
		type(login, R.id.code_value, code.equals("0000") ? "1111" : "0000");
		type(login, R.id.surname, "Li!");
		// A surname containing a symbol is rejected as it is typed: a toast appears and the field
		// is emptied.
		assertEquals("姓氏只能输入中文或字母", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(login, R.id.surname));
		login.registerOnclick(null);
		assertEquals("请输入您的姓氏", ShadowToast.getTextOfLatestToast());
		type(login, R.id.surname, "李");
		login.registerOnclick(null);
		settle();
		// With a wrong code the server grants no token, and the page stays open.
		assertEquals("", BasePreference.getInstance(app).getToken());
		assertFalse(login.isFinishing());
		assertEquals(code, server.lastCode(MOBILE));// 验证码还在，可以改了再登录
	}

	/** 发送后按钮倒数 60 秒，之后可以重新获取 */
	@Test
	public void codeButtonCountsDownAMinute() {
		GetCodeActivity login = open(true);
		askCode(login, MOBILE);
		// Allows 60 or 59 because a tick may already have passed when the text is read. After 30
		// more seconds it reads 30 or 29.
		assertTrue(text(login, R.id.get_code_btn).matches("(60|59)s"));
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertTrue(text(login, R.id.get_code_btn).matches("(30|29)s"));
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		// After the full 60 seconds, the button offers to fetch a new code.
		assertEquals("重新获取", text(login, R.id.get_code_btn));
	}

	private GetCodeActivity open(boolean passenger) {
		// The role flag is set before the activity is built so the page starts in passenger or
		// driver mode.
		BasePreference.getInstance(app).setIsPassenger(passenger);
		return Robolectric.buildActivity(GetCodeActivity.class).setup().get();
	}

	/** 输入手机号，点“获取验证码”，等短信（服务器替身记下的验证码） */
	private void askCode(GetCodeActivity login, String mobile) {
		type(login, R.id.phone_value, mobile);
		login.findViewById(R.id.get_code_btn).performClick();
		// Waits until the test server has recorded a code for this number.
		waitUntil(() -> server.lastCode(mobile) != null);
		settle();
	}
}
