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

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.OutputStream;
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
import cynemex.yueyue.ride.main.ui.MainActivity;
import cynemex.yueyue.ride.utils.FirstUtils;
import rideserver.RideServer;

/** 按用户的方式运行 App：127.0.0.1 上的服务器替身、主机设置、从启动页进入，再点按 */
public abstract class AppRun {

	protected RideServer server;
	protected Application app;
	protected ActivityController<MainActivity> home;// launch 打开的首页

	@Before
	public void startServer() {
		app = RuntimeEnvironment.getApplication();
		server = RideServer.start();
		MyConfig config = new MyConfig();
		config.setHost(server.getHost());
		BasePreference.getInstance(app).setConfig(config);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** 跑主线程消息和后台请求，直到条件成立（最多约 30 秒） */
	protected void waitUntil(BooleanSupplier condition) {
		for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
			idle();
		}
		if (!condition.getAsBoolean()) {
			throw new AssertionError("等待超时");
		}
	}

	/** 让已发出的请求回来 */
	protected void settle() {
		for (int i = 0; i < 40; i++) {
			idle();
		}
	}

	private void idle() {
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** 从桌面图标启动（manifest 的 LAUNCHER） */
	protected MainActivity launch(boolean passenger) {
		FirstUtils.setNotFirst(app);
		BasePreference.getInstance(app).setIsPassenger(passenger);
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		home = Robolectric.buildActivity(MainActivity.class, intent).setup();
		settle();
		return home.get();
	}

	/** 打开下一个被启动的页面 */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
		if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("没有打开 " + type.getSimpleName() + "：" + intent);
		}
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
		waitUntil(() -> server.lastCode(mobile) != null);
		settle();
		type(login, R.id.code_value, server.lastCode(mobile));
		type(login, R.id.surname, "王");
		login.registerOnclick(null);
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
		return (String) this.<Map<?, ?>>api(token(), "api/passenger/newOrder", "origin", "北京站",
				"originLat", "39.903", "originLng", "116.427", "dest", "北京南站", "destLat", "39.865", "destLng", "116.379",
				"departTime", "" + (server.now() + 3600000)).get("id");
	}

	/** 已登录乘客的一个行程走到“已送达”（5）：另一位用户注册成车主、报价抢单，乘客选他，出发时间过后车主确认送达 */
	protected String arrivedOrder(String driverMobile, int price) {
		String orderId = newOrder();
		api(null, "api/common/identify", "mobile", driverMobile);
		String driver = (String) this.<Map<?, ?>>api(null, "api/common/register", "mobile", driverMobile, "identifyCode",
				server.lastCode(driverMobile), "isDriver", "1", "nickName", "李").get("token");
		Map<?, ?> grabbed = api(driver, "api/driver/grab", "orderId", orderId, "price", "" + price);
		String driverId = (String) ((Map<?, ?>) ((List<?>) grabbed.get("driver")).get(0)).get("id");
		api(token(), "api/passenger/choose", "orderId", orderId, "driverId", driverId);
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
		try {
			StringBuilder form = new StringBuilder();
			for (int i = 0; i < kv.length; i += 2) {
				form.append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8")).append('&');
			}
			HttpURLConnection conn = (HttpURLConnection) new URL("http://" + server.getHost() + "/YueYueRideServer/" + path).openConnection();
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			if (token != null) {
				conn.setRequestProperty("token", token);
			}
			try (OutputStream out = conn.getOutputStream()) {
				out.write(form.toString().getBytes(StandardCharsets.UTF_8));
			}
			Map<?, ?> reply = new Gson().fromJson(new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8), Map.class);
			if (!"1".equals(reply.get("status"))) {
				throw new AssertionError(path + "：" + reply.get("message"));
			}
			return (T) reply.get("data");
		} catch (java.io.IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** 列表里第 position 项（表头算第 0 项）在屏幕上的那一行 */
	protected static View row(Activity activity, int listId, int position) {
		ListView list = (ListView) activity.findViewById(listId);
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** 手指按在 view 中间，竖直拖动 dy 像素（正数向下）后松开 */
	protected static void drag(View view, float dy) {
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y + dy, 0));
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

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
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}
}
