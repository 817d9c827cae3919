/*
 * Turns push payloads held in a Bundle into system notifications that open MainActivity with the
 * payload as extras. Per-message notifications get either a time-based id or an id parsed from the
 * order id. The same id is also the PendingIntent request code, so each notification keeps its own
 * extras. The new-order count notification always uses the fixed MyId, which is what lets
 * replaceNotify update or cancel it. Every path ends in the private showNotify that posts through
 * NotificationManager.
 */
package cynemex.yueyue.ride.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import cn.jpush.android.api.JPushInterface;

import cynemex.ride.utils.LogUtils;
import cynemex.yueyue.ride.R;
import cynemex.yueyue.ride.jpush.MsgBean;
import cynemex.yueyue.ride.main.ui.MainActivity;

/**
 * 系统通知栏工具类
 */
public class NotifyUtils {

	/**
	 * Shared by the count notification and cancelNotify; a per-message id that also equals 1234
	 * would replace it.
	 */
	private static final int MyId = 1234; // 通知id
	

	/**
	 * 展示系统通知
	 * 
	 * @param mContext
	 *            上下文
	 * @param bundle
	 *            推送内容
	 */
	public static void showNotify(Context mContext, Bundle bundle) {
		int notifyId = getNotifyId();
		Notification mNotify = getNotify(mContext, bundle, notifyId);
		showNotify(mContext, mNotify, notifyId);
	}
	
	/**
	 * 以订单id为notifyId展示系统通知
	 * 
	 * @param mContext
	 *            上下文
	 * @param bundle
	 *            推送内容
	 */
	public static void showNotifyWithID(Context mContext, Bundle bundle, String orderID) {
		// Repeated pushes for the same order reuse one id, so the latest replaces the earlier
		// notification.
		int notifyId = getNotifyId(orderID);
		Notification mNotify = getNotify(mContext, bundle, notifyId);
		showNotify(mContext, mNotify, notifyId);
	}
	
	public static int getNotifyId(String orderID){
		// Drops the first two characters and parses the rest, so "AB1024" gives 1024. The
		// remainder must be a number within int range, or valueOf throws NumberFormatException.
		String id=orderID.substring(2, orderID.length());
		return Integer.valueOf(id);
	}
	
	/**
	 * 更新通知栏
	 */
	public static void replaceNotify(Context mContext, Bundle bundle,
			MsgBean bean) {
		Integer newOrderCnt = bean.getNewOrderCnt();
		// A null count only logs and leaves any shown notification as it is; zero removes the
		// count notification.
		if (newOrderCnt == null) {
			LogUtils.log("newOrderCnt为空");
		} else if (newOrderCnt == 0) {
			cancelNotify(mContext);
		} else {
			showNotify(mContext, bundle, bean);
		}
	}

	/**
	 * 设置自定义的系统通知
	 * 
	 * @param mContext
	 * @return
	 */
	private static Notification getNotify(Context mContext, Bundle bundle,
			int id) {
		// 构建跳转的intent
		Intent intent = new Intent(mContext, MainActivity.class);
		intent.putExtras(bundle);
		// With FLAG_UPDATE_CURRENT, a PendingIntent with the same request code gets its extras
		// replaced, while different ids keep separate ones.
		PendingIntent contentIntent = PendingIntent.getActivity(mContext, id,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);

		String title = bundle.getString(JPushInterface.EXTRA_TITLE);
		String text = bundle.getString(JPushInterface.EXTRA_MESSAGE);

		long time = System.currentTimeMillis();
		Notification mNotify = new NotificationCompat.Builder(mContext)
				.setSmallIcon(R.drawable.notify_logo)
				.setWhen(time).setTicker(text).setContentTitle(title)
				.setContentText(text).setContentIntent(contentIntent)
				.setDefaults(Notification.DEFAULT_SOUND).getNotification();
		// Plain assignment, not OR, so auto-cancel is the only flag left and a tap dismisses the
		// notification.
		mNotify.flags = Notification.FLAG_AUTO_CANCEL;

		return mNotify;
	}

	/**
	 * 展示新订单数的系统通知
	 * 
	 * @param mContext
	 *            上下文
	 * @param bundle
	 *            推送内容
	 */
	private static void showNotify(Context mContext, Bundle bundle,
			MsgBean bean) {
		// 构建跳转的intent
		Intent intent = new Intent(mContext, MainActivity.class);
		intent.putExtras(bundle);
		// Request code 0 is shared by every count notification, and FLAG_ONE_SHOT lets its intent
		// fire only once.
		PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0,
				intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

		int newOrderCnt = bean.getNewOrderCnt();
		if (newOrderCnt != 0) {
			String title, singleText;
			// One new order with task "T1001" shows the push's own title and message; otherwise
			// the title is formatted with newOrderCnt.
			if (newOrderCnt == 1 && bean.getTask().equals("T1001")) {
				title = bundle.getString(JPushInterface.EXTRA_TITLE);
				singleText = bundle.getString(JPushInterface.EXTRA_MESSAGE);
			} else {
				title = mContext.getResources().getString(
						R.string.text_newcount, newOrderCnt);
				singleText = mContext.getResources().getString(
						R.string.text_newcount_notify);
			}

			long time = System.currentTimeMillis();
			Notification mNotify = new NotificationCompat.Builder(mContext)
					.setSmallIcon(R.drawable.notify_logo)
					.setWhen(time).setTicker(singleText).setContentTitle(title)
					.setContentText(singleText).setContentIntent(contentIntent)
					.getNotification();
			mNotify.flags = Notification.FLAG_AUTO_CANCEL;

			showNotify(mContext, mNotify, MyId);
		}
	}

	/**
	 * 获取notify的id
	 * 
	 * @return
	 */
	private static int getNotifyId() {
		// 获取时间戳的后八位，其中包括毫秒
		long time = System.currentTimeMillis();
		String str = String.valueOf(time);
		// Keeps the last eight digits of the millisecond time, so a time ending in 12345678 gives
		// 12345678. The result is at most 99,999,999 and fits in an int; two ids clash only when
		// those digits match.
		String id = str.substring(str.length() - 8, str.length());
		LogUtils.log("getNotifyId()： id=" + id);
		return Integer.valueOf(id);
	}

	/**
	 * 发出Notification通知
	 */
	private static void showNotify(Context mContext, Notification mNotify,
			int notifyId) {
		NotificationManager mNotifyMgr = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// 同一id的通知会被更新
		mNotifyMgr.notify(notifyId, mNotify);
	}

	/**
	 * 取消通知
	 */
	private static void cancelNotify(Context mContext) {
		NotificationManager mNotifyMgr = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotifyMgr.cancel(MyId);
	}

}
