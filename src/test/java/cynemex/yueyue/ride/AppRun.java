package cynemex.yueyue.ride;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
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

	/** 跑主线程消息和后台请求，直到条件成立（最多 5 秒） */
	protected void waitUntil(BooleanSupplier condition) {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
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

	/** 在登录页用短信验证码登录（新号码顺便注册） */
	protected void login(String mobile, boolean passenger) {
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
