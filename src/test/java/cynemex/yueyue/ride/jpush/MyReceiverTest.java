/*
 * Checks how the app reacts to JPush broadcasts: notifications, sound, vibration, screen
 * refreshes, the validation flag, and the screen that a tapped notification opens. push sends a
 * custom-message broadcast the way the JPush client would. tapLatest fires the newest
 * notification's PendingIntent and builds the MainActivity it starts. soundService must run before
 * the pushes, so that playback reaches a bound SoundService and every created MediaPlayer is
 * recorded in sounds.
 */
package cynemex.yueyue.ride.jpush;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import cynemex.ride.base.BasePreference;
import cynemex.userframe.user.ui.IdentityActivity;
import cynemex.yueyue.ride.AppRun;
import cynemex.yueyue.ride.R;
import cynemex.yueyue.ride.countdown.BeanUtils;
import cynemex.yueyue.ride.driver.ui.OrderInfoActivity;
import cynemex.yueyue.ride.main.ui.MainActivity;
import cynemex.yueyue.ride.order.ui.PassengerOrderAty;
import cynemex.yueyue.ride.passenger.bean.OrderInfo;
import cynemex.yueyue.ride.passenger.ui.CouponAty;
import cynemex.yueyue.ride.passenger.ui.OrderhistoryActivity;

@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest extends AppRun {

	/**
	 * Holds one shadow per MediaPlayer created, in creation order, so its size counts the players
	 * made.
	 */
	private final List<ShadowMediaPlayer> sounds = new ArrayList<ShadowMediaPlayer>();

	/** 过一秒，像极光客户端那样把自定义消息广播给 App 的 MyReceiver（通知 id 取自时间） */
	private void push(String title, String message, String extra) {
		// Moving the main looper on by a second before each push keeps notification times apart,
		// so latest picks the one just posted.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The broadcast is limited to the app's package and carries the package name as its
		// category.
		Intent intent = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory(app.getPackageName());
		intent.setPackage(app.getPackageName());
		intent.putExtra(JPushInterface.EXTRA_TITLE, title);
		intent.putExtra(JPushInterface.EXTRA_MESSAGE, message);
		intent.putExtra(JPushInterface.EXTRA_EXTRA, extra);
		app.sendBroadcast(intent);
		settle();
	}

	private ShadowNotificationManager notifications() {
		return Shadows.shadowOf(app.getSystemService(NotificationManager.class));
	}

	private Notification latest() {
		// Picks the notification with the largest when; get throws if none has been posted.
		return notifications().getAllNotifications().stream().max((a, b) -> Long.compare(a.when, b.when)).get();
	}

	/** 点开最新的通知：它的 PendingIntent 打开 MainActivity */
	private MainActivity tapLatest() {
		try {
			latest().contentIntent.send();
		} catch (PendingIntent.CanceledException e) {
			// The checked exception is turned into a test failure.
			throw new AssertionError(e);
		}
		// The PendingIntent only records the start, so MainActivity is built from that intent to
		// handle its extras as it would on a device.
		Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		settle();
		return main;
	}

	/** 声音服务像在手机上一样被 SoundUtils 启动并绑定，记下放出的声音 */
	private void soundService() {
		SoundService service = Robolectric.setupService(SoundService.class);
		// From now on, binding to SoundService returns the service's own binder.
		Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, SoundService.class), service.onBind(null));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(shadow));
	}

	/** J28：收到推送：通知栏、声音或震动、刷新首页（OrderUtils）和抢单列表（GrabUtils）、认证标记 */
	@Test
	public void pushesNotifyAndRefreshTheScreens() {
		soundService();
		login("13800000005", true);
		MainActivity main = launch(true);
		// Each of these four actions carries a notification id, a connection flag and an empty
		// extra, and none of them may post a notification.
		for (String action : new String[] { JPushInterface.ACTION_NOTIFICATION_RECEIVED, JPushInterface.ACTION_NOTIFICATION_OPENED,
				JPushInterface.ACTION_RICHPUSH_CALLBACK, JPushInterface.ACTION_CONNECTION_CHANGE }) {// 只记日志
			app.sendBroadcast(new Intent(action).addCategory(app.getPackageName()).setPackage(app.getPackageName())
					.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7).putExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, true)
					.putExtra(JPushInterface.EXTRA_EXTRA, "{}"));
		}
		settle();
		assertEquals(0, notifications().size());
		push("司机已接单", "王师傅已接单，请准时到达上车点", "{\"task\":\"T2001\",\"orderId\":\"88\"}");
		assertEquals("司机已接单", Shadows.shadowOf(latest()).getContentTitle());
		assertEquals("王师傅已接单，请准时到达上车点", Shadows.shadowOf(latest()).getContentText());
		// The first push plays the raw yueyue sound and vibrates in ten steps of 1500
		// milliseconds.
		assertEquals(R.raw.yueyue, sounds.get(0).getSourceResId());
		assertArrayEquals(new long[] { 1500, 1500, 1500, 1500, 1500, 1500, 1500, 1500, 1500, 1500 },
				Shadows.shadowOf(app.getSystemService(Vibrator.class)).getPattern());
		// An accepted-order push stores a countdown entry for order 88.
		assertNotNull(BeanUtils.findBean("88"));

		main.btnSwitch(null);// 切换为车主
		settle();
		push("新订单", "北京站 → 首都机场", "{\"task\":\"T1001\",\"orderId\":\"90\",\"newOrderCnt\":2}");
		// New-order pushes use the fixed id 1234 and put newOrderCnt in the title, so 2 gives
		// 您有2个新订单.
		assertEquals("您有2个新订单", Shadows.shadowOf(notifications().getNotification(1234)).getContentTitle());
		assertEquals(2, sounds.size());// 系统通知音
		// The order count on the driver screen only shows after two more seconds pass.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		settle();
		assertEquals("2", text(main, R.id.order_number));
		// A count of 0 removes notification 1234 and hides the badge.
		push("订单已被抢", "", "{\"task\":\"T1100\",\"orderId\":\"90\",\"newOrderCnt\":0}");
		assertNull(notifications().getNotification(1234));
		assertFalse(main.findViewById(R.id.order_number).isShown());

		push("认证未通过", "请重新上传证件", "{\"task\":\"T3004\"}");
		// Failed validation stores 1 as the validated flag.
		assertEquals("1", BasePreference.getInstance(app).getValidated());
		assertEquals("认证失败", text(main, R.id.ifValidated));
		push("认证通过", "您已通过车主认证", "{\"task\":\"T3003\"}");
		assertEquals("已认证", text(main, R.id.ifValidated));
		assertEquals("认证通过", Shadows.shadowOf(latest()).getContentTitle());
	}

	/** J28：点通知打开推送所说的页面；抢单类推送切到车主的抢单列表；未登录时提示“请先登录” */
	@Test
	public void tappingANotificationOpensItsScreen() {
		launch(true);
		push("优惠券", "您获得一张 10 元优惠券", "{\"task\":\"T8004\"}");
		// Cleared so that the toast checked next comes from the tap.
		ShadowToast.reset();
		MainActivity main = tapLatest();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertNull(Shadows.shadowOf(main).getNextStartedActivity());

		login("13800000006", true);
		// Each pair maps a task code in the extra to the activity the tap must start.
		String[][] cases = { { "{\"task\":\"T8004\"}", CouponAty.class.getName() },
				{ "{\"task\":\"T2001\",\"orderId\":\"88\"}", PassengerOrderAty.class.getName() },
				{ "{\"task\":\"T1004\",\"orderId\":\"88\"}", OrderInfoActivity.class.getName() },
				{ "{\"task\":\"T3004\"}", IdentityActivity.class.getName() },
				{ "{\"task\":\"T9000\",\"pageId\":\"P1010\"}", OrderhistoryActivity.class.getName() } };
		for (String[] c : cases) {
			push("约约顺风车", "点击查看", c[0]);
			Intent opened = Shadows.shadowOf(tapLatest()).getNextStartedActivity();
			assertEquals(c[1], opened.getComponent().getClassName());
			// Only the two order cases carry orderId 88, and those pass the order as an OrderInfo
			// extra.
			if (c[0].contains("88")) {
				assertEquals("88", ((OrderInfo) opened.getSerializableExtra("OrderInfo")).getId());
			}
		}

		// Tapping a new-order push switches the app to driver mode and shows the order list.
		push("新订单", "北京站 → 首都机场", "{\"task\":\"T1001\",\"orderId\":\"90\",\"newOrderCnt\":1}");
		main = tapLatest();
		assertFalse(BasePreference.getInstance(app).getIsPassenger());
		assertTrue(main.findViewById(R.id.main_pull_refresh_view).isShown());
	}

	/** 没有附加数据的推送，带着别的 extras（没有推送内容或没有指令）打开首页：都不崩溃 */
	@Test
	public void pushOrExtrasWithoutATask() {
		launch(true);
		// A push with no extra posts no notification.
		push("约约顺风车", "您好", null);
		assertEquals(0, notifications().size());
		for (String extra : new String[] { null, "{}" }) {
			// The launch intent carries an unrelated extra plus either no EXTRA_EXTRA or an empty
			// JSON one, and the passenger screen must still come up.
			Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).putExtra("from", "shortcut");
			MainActivity main = Robolectric.buildActivity(MainActivity.class, intent.putExtra(JPushInterface.EXTRA_EXTRA, extra)).setup().get();
			assertTrue(main.findViewById(R.id.btnLaunch).isShown());
		}
	}
}
