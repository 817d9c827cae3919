/*
 * Base class that runs the app the way a user would. Before each test it starts a RideServer,
 * stores that server's host in BasePreference and clears process-wide singletons; after each test
 * it stops the server. Subclasses launch activities with Robolectric, type into fields and click,
 * then use waitUntil or settle to pump the main looper while real HTTP replies arrive. A second
 * path, through call, api, driver and order, talks to the server directly over HTTP to act as
 * other users. The fields server, app and home are shared with subclasses, and only launch sets
 * home.
 */
package cynemex.yueyue.ride;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import cynemex.ride.base.BasePreference;
import cynemex.ride.parse.MyConfig;
import cynemex.userframe.user.ui.GetCodeActivity;
import cynemex.yueyue.ride.countdown.TimerUtils;
import cynemex.yueyue.ride.main.ui.MainActivity;
import cynemex.yueyue.ride.utils.FirstUtils;
import cynemex.yueyue.ride.utils.OrderUtils;
import rideserver.RideServer;

/** 按用户的方式运行 App：127.0.0.1 上的服务器替身、主机设置、从启动页进入，再点按 */
public abstract class AppRun {

	/**
	 * A fresh server for each test, created in startServer and stopped in stopServer.
	 */
	protected RideServer server;
	protected Application app;
	protected ActivityController<MainActivity> home;// launch 打开的首页

	@Before
	public void startServer() {
		app = RuntimeEnvironment.getApplication();
		server = RideServer.start();
		MyConfig config = new MyConfig();
		// The app reads its host from the stored config, so this points every app request at this
		// test's server.
		config.setHost(server.getHost());
		BasePreference.getInstance(app).setConfig(config);
		// Clears singletons left behind by an earlier test in the same JVM.
		newProcess();
	}

	/** 像 App 进程重新启动那样：订单的单例从头来过，旧进程里 TimerUtils 的计时器随之消失 */
	protected static void newProcess() {
		try {
			// resetTimer is private, so it is called reflectively, and it runs on the old instance
			// before that instance is dropped.
			Method reset = TimerUtils.class.getDeclaredMethod("resetTimer");
			reset.setAccessible(true);
			reset.invoke(TimerUtils.getInstance());
			for (Class<?> c : new Class<?>[] { TimerUtils.class, OrderUtils.class }) {
				Field instance = c.getDeclaredField("instance");
				instance.setAccessible(true);
				// The target is null because instance is a static field; the next getInstance()
				// call then has to build a new object.
				instance.set(null, null);
			}
		} catch (ReflectiveOperationException e) {
			// Wrapped in an unchecked exception so a renamed member fails the test loudly.
			throw new IllegalStateException(e);
		}
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** 跑主线程消息和后台请求，直到条件成立（最多约 30 秒） */
	protected void waitUntil(BooleanSupplier condition) {
		// 3000 rounds of idle(), each sleeping at least 10 ms, bound the wait to roughly 30 s.
		for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
			idle();
		}
		// Checked once more after the loop because the loop can also end on the round count alone.
		if (!condition.getAsBoolean()) {
			throw new AssertionError("等待超时");
		}
	}

	/** 让已发出的请求回来 */
	protected void settle() {
		// A fixed 40 rounds, about 0.4 s, with no condition; used where there is nothing specific
		// to wait for.
		for (int i = 0; i < 40; i++) {
			idle();
		}
	}

	private void idle() {
		// Runs queued main-thread work, then sleeps so background threads can make progress in
		// real time.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** 从桌面图标启动（manifest 的 LAUNCHER） */
	protected MainActivity launch(boolean passenger) {
		// Marks the first run as done so the launcher entry goes to the home page and not the
		// guide page that StartApp reaches.
		FirstUtils.setNotFirst(app);
		BasePreference.getInstance(app).setIsPassenger(passenger);
		// This is the launcher intent from the manifest, the same one a home-screen tap sends.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Kept in home so tests can drive the page's lifecycle, for example with pause and resume.
		home = Robolectric.buildActivity(MainActivity.class, intent).setup();
		settle();
		return home.get();
	}

	/** 打开下一个被启动的页面 */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T next(Activity from, Class<T> type) {
		// Takes and removes the next queued start, so successive calls consume starts in the order
		// they happened.
		Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
		// Fails with the actual intent in the message, whether nothing was started or a different
		// page was.
		if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("没有打开 " + type.getSimpleName() + "：" + intent);
		}
		// Built from the captured intent so the new page receives its extras.
		T activity = (T) Robolectric.buildActivity(type, intent).setup().get();
		settle();
		return activity;
	}

	/** 在登录页用短信验证码登录（新号码顺便注册），返回登录页 */
	protected GetCodeActivity login(String mobile, boolean passenger) {
		BasePreference.getInstance(app).setIsPassenger(passenger);
		GetCodeActivity login = Robolectric.buildActivity(GetCodeActivity.class).setup().get();
		type(login, R.id.phone_value, mobile);
		login.getCodeOnClick(null);
		// The SMS code exists only on the server, so the test waits until the server has recorded
		// one for this number.
		waitUntil(() -> server.lastCode(mobile) != null);
		settle();
		type(login, R.id.code_value, server.lastCode(mobile));
		type(login, R.id.surname, "王");
		login.registerOnclick(null);
		// A non-empty stored token marks a successful login.
		waitUntil(() -> !BasePreference.getInstance(app).getToken().isEmpty());
		settle();
		return login;
	}

	/** 登录后存下的 token */
	protected String token() {
		return BasePreference.getInstance(app).getToken();
	}

	/** 已登录的乘客发布一个一小时后出发（按服务器的时钟）的订单：北京站到北京南站 */
	protected String newOrder() {
		// Departure is based on the server's clock, so it stays consistent with advanceClock used
		// in arrivedOrder.
		return (String) this.<Map<?, ?>>api(token(), "api/passenger/newOrder", "origin", "北京站",
				"originLat", "39.903", "originLng", "116.427", "dest", "北京南站", "destLat", "39.865", "destLng", "116.379",
				"departTime", "" + (server.now() + 3600000)).get("id");
	}

	/** 已登录乘客的一个行程走到“已送达”（5）：另一位用户注册成车主、报价抢单，乘客选他，出发时间过后车主确认送达 */
	protected String arrivedOrder(String driverMobile, int price) {
		String orderId = newOrder();
		String driver = driver(driverMobile, 39.9, 116.4);
		Map<?, ?> grabbed = api(driver, "api/driver/grab", "orderId", orderId, "price", "" + price);
		// The grab reply's driver list is read at index 0 as this driver; its id is what choose
		// needs.
		String driverId = (String) ((Map<?, ?>) ((List<?>) grabbed.get("driver")).get(0)).get("id");
		api(token(), "api/passenger/choose", "orderId", orderId, "driverId", driverId);
		// Moving the server clock two hours puts the one-hour departure an hour in the past.
		server.advanceClock(2 * 3600000);
		api(driver, "api/driver/arrive", "orderId", orderId);
		return orderId;
	}

	/** 服务器上这个订单现在的状态（乘客看到的） */
	protected String statusOf(String orderId) {
		return (String) this.<Map<?, ?>>api(token(), "api/passenger/orderDtl", "orderId", orderId).get("status");
	}

	/** 以 token 的身份直接调用服务器替身（POST 表单），返回 data */
	@SuppressWarnings("unchecked")
	protected <T> T api(String token, String path, String... kv) {
		// status is compared as the string "1"; any other value fails the test with the server's
		// message.
		Map<?, ?> reply = new Gson().fromJson(call(token, path, kv), Map.class);
		if (!"1".equals(reply.get("status"))) {
			throw new AssertionError(path + "：" + reply.get("message"));
		}
		return (T) reply.get("data");
	}

	/** 列表里第 position 项（表头算第 0 项）在屏幕上的那一行 */
	protected static View row(Activity activity, int listId, int position) {
		ListView list = (ListView) activity.findViewById(listId);
		// getChildAt counts only on-screen rows, so the first visible position is subtracted; a
		// position that is off screen gives null.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** 手指按在 view 中间，竖直拖动 dy 像素（正数向下）后松开 */
	protected static void drag(View view, float dy) {
		// All events share the down time t, and their event times step 10 ms apart.
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			// Ten moves of dy/10 each; for example, dy=200 gives y offsets 20, 40 … 200.
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
		}
		// The release comes at 110 ms, 10 ms after the last move, at the full offset.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y + dy, 0));
	}

	/** 另一个用户（如车主）直接用 HTTP 调服务器替身（POST 表单），返回回答的 JSON */
	protected String call(String token, String api, String... kv) {
		try {
			// kv must hold name and value pairs, read two at a time below.
			HttpURLConnection c = (HttpURLConnection) new URL("http://" + server.getHost() + "/YueYueRideServer/" + api).openConnection();
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			if (token != null) {
				c.setRequestProperty("token", token);
			}
			StringBuilder body = new StringBuilder();
			for (int i = 0; i < kv.length; i += 2) {
				// Values are URL-encoded in UTF-8, while names are sent as given.
				body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], StandardCharsets.UTF_8));
			}
			c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
			// Reading the input stream completes the request; an error status makes it throw an
			// IOException, which is rethrown unchecked.
			return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** 车主在 (lat, lng) 用验证码登录（新号码顺便注册），返回 token */
	protected String driver(String mobile, double lat, double lng) {
		// identify makes the server record a code, which register then reads back through
		// lastCode.
		call(null, "api/common/identify", "mobile", mobile);
		call(null, "api/common/register", "mobile", mobile, "identifyCode", server.lastCode(mobile), "isDriver", "1",
				"nickName", "李", "lat", String.valueOf(lat), "lng", String.valueOf(lng));
		// The token is taken from the server rather than from the register reply.
		return server.tokenOf(mobile);
	}

	/** 乘客（token）直接向服务器发一单：天安门到北京西站，minutes 分钟后出发；返回订单号 */
	protected String order(String token, int minutes) {
		String json = call(token, "api/passenger/newOrder", "origin", "天安门", "originLat", "39.915119", "originLng", "116.403963",
				"dest", "北京西站", "destLat", "39.902842", "destLng", "116.328064",
				"departTime", String.valueOf(System.currentTimeMillis() + minutes * 60000L));
		// Returns data.id from the reply as a string.
		return JsonParser.parseString(json).getAsJsonObject().getAsJsonObject("data").get("id").getAsString();
	}

	/**
	 * Replaces the field's whole text; the view must be an EditText or the cast fails.
	 */
	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * Works for any TextView, including an EditText.
	 */
	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** 页面上所有看得见的文字 */
	protected static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		// isShown also checks the view's ancestors, and a hidden view hides its whole subtree, so
		// the recursion stops here.
		if (!view.isShown()) {
			return;
		}
		// Views with empty text are skipped.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			// Walks depth-first in child order, so texts come out in layout order.
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}
}
