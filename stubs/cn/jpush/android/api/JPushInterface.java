/* 极光推送 SDK 的替身（stand-in）: 广播 action / extra 常量；init() 生成注册 ID（随机 UUID，存在
 * SharedPreferences 里，之后不变），首次生成时像 SDK 一样向本应用广播 ACTION_REGISTRATION_ID；
 * 其余设置只保存或记日志。推送消息由测试/运行方按这些常量自行广播给 MyReceiver。 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class JPushInterface {

	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
	public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";

	public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
	public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
	public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

	private static final String TAG = "JPushInterface";
	private static final String PREFS = "jpush_stand_in";
	private static final String KEY_REGISTRATION_ID = "registration_id";

	private static boolean sDebug;
	private static int sLatestNotificationNumber = 5;
	private static final Map<Integer, CustomPushNotificationBuilder> sBuilders = new HashMap<Integer, CustomPushNotificationBuilder>();

	public static void setDebugMode(boolean debug) {
		sDebug = debug;
	}

	public static void init(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		if (sp.getString(KEY_REGISTRATION_ID, null) == null) {
			String id = getRegistrationID(context);
			Intent intent = new Intent(ACTION_REGISTRATION_ID);
			intent.setPackage(context.getPackageName());
			intent.putExtra(EXTRA_REGISTRATION_ID, id);
			context.sendBroadcast(intent);
		}
		log("init, registrationId = " + getRegistrationID(context));
	}

	/** 本机的注册 ID，第一次调用时生成并保存，从不为空 */
	public static String getRegistrationID(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String id = sp.getString(KEY_REGISTRATION_ID, null);
		if (id == null) {
			// The ID is a random hex string made on the device here. The JPush SDK gets it from
			// its push server and can return an empty string until registration completes.
			id = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString(KEY_REGISTRATION_ID, id).commit();
		}
		return id;
	}

	/** 通知栏最多保留的通知条数 */
	public static void setLatestNotificationNumber(Context context, int maxNum) {
		// Only stored here; no notification is ever trimmed, while the SDK keeps at most this many
		// in the status bar.
		sLatestNotificationNumber = maxNum;
		log("setLatestNotificationNumber " + maxNum);
	}

	public static void setPushNotificationBuilder(Integer builderId, CustomPushNotificationBuilder builder) {
		// Builders are kept here but never used to build a notification.
		sBuilders.put(builderId, builder);
	}

	public static void onResume(Context context) {
		// Only logs here, whereas the SDK uses onResume/onPause for its usage statistics.
		log("onResume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		log("onPause " + context.getClass().getSimpleName());
	}

	private static void log(String msg) {
		if (sDebug)
			Log.d(TAG, msg);
	}
}
