/*
 * Receives JPush broadcasts, logs each one, and for custom messages parses the extras into a
 * MsgBean and reacts to its task code. onReceive dispatches on the intent action. Only
 * ACTION_MESSAGE_RECEIVED goes on to parseMsgNew; the other actions are only logged. parseMsgNew
 * decides, per task, whether to show or replace a notification, which sound to play, and which
 * singleton (OrderUtils, GrabUtils, ValidatedUtils or BasePreference) to update with the order id,
 * a count or the verification state. Its task codes overlap those that MsgBeanUtils.dealWithJump
 * maps to screens.
 */
package cynemex.yueyue.ride.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import cynemex.ride.base.BasePreference;
import cynemex.ride.utils.StringUtil;
import cynemex.userframe.user.utils.ValidatedUtils;
import cynemex.yueyue.ride.utils.GrabUtils;
import cynemex.yueyue.ride.utils.NotifyUtils;
import cynemex.yueyue.ride.utils.OrderUtils;
import cynemex.yueyue.ride.utils.SoundUtils;
import cynemex.yueyue.ride.utils.VibratorUtil;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // The extras are logged before any branch runs, so every broadcast, handled or not, shows
        // all its keys in the log.
        Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));

            // Custom messages are the only action that leads to any processing. Notification
            // receipt and opening stop at the log line.
            parseMsgNew(bundle, context);

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户点击打开了通知");

        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            // The connection flag defaults to false when the extra is absent.
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        // Each key is read with the getter that matches its type. The notification id is an int
        // and the connection flag a boolean; every other extra is read as a string.
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    /**
     * Parses the message, then dispatches on its task code. Codes that match no branch, and T2004,
     * do nothing.
     */
    private void parseMsgNew(Bundle bundle, Context context) {
        MsgBean msgBean = MsgBeanUtils.getMsgBean(bundle);

        // A null bean, for example when EXTRA_EXTRA is missing, gives a null task. The emptiness
        // check turns that into an early return, so no branch below sees a null task.
        String task = msgBean == null ? null : msgBean.getTask();

        if (StringUtil.isEmpty(task)) {
            Log.d(TAG, "未获取到指令");
            return;
        }

        // For T3001 the receiver notifies, plays the sound with the false flag and then passes the
        // order id to OrderUtils.onCancel.
        if (task.equals("T3001")) {
            NotifyUtils.showNotify(context, bundle);// 发送通知
            SoundUtils.getInstance().play(false);// 播放声音
            OrderUtils.getInstance().onCancel(msgBean.getOrderId());

        } else if (task.equals("T3002")) {
            // T3002 shows no notification and plays no sound. The send count is forwarded only
            // when the message carries one.
            Integer sendCnt = msgBean.getSentCnt();
            if (sendCnt != null) {
                OrderUtils.getInstance().onSendCount(msgBean.getOrderId(), sendCnt);
            }

        } else if (task.equals("T3003")) {
            NotifyUtils.showNotify(context, bundle);// 发送通知
            SoundUtils.getInstance().play(false); // 单独播放声音
            // 更新认证状态
            BasePreference.getInstance(context).setValidated("2");
            ValidatedUtils.getInstance().onChange(true);

        } else if (task.equals("T3004")) {
            NotifyUtils.showNotify(context, bundle);// 发送通知
            SoundUtils.getInstance().play(false); // 单独播放声音
            // 更新认证状态
            BasePreference.getInstance(context).setValidated("1");
            ValidatedUtils.getInstance().onChange(false);

        } else if (task.equals("T6000")) {
            NotifyUtils.showNotify(context, bundle);// 发送通知
            SoundUtils.getInstance().play(false);

        } else if (task.equals("T6001")) {
            NotifyUtils.showNotify(context, bundle);// 发送通知
            SoundUtils.getInstance().play(false);

        } else if (task.equals("T8001")) {
            NotifyUtils.showNotify(context, bundle);// 发送通知
            SoundUtils.getInstance().play(false);

        } else if (task.equals("T8002")) {
            NotifyUtils.showNotify(context, bundle);// 发送通知
            SoundUtils.getInstance().play(false);

        } else if (task.equals("T8004")) {
            NotifyUtils.showNotify(context, bundle);// 发送通知
            SoundUtils.getInstance().play(false);

        } else if (task.equals("T2001")) {
            NotifyUtils.showNotify(context, bundle);// 发送通知
            // Only T2001 adds vibration and passes the true sound flag. T2002 and T2003 are
            // otherwise identical to it.
            playSoundAndVibator(context);// 播放声音&震动
            OrderUtils.getInstance().onReceive(msgBean.getOrderId());

        } else if (task.equals("T2002")) {
            NotifyUtils.showNotify(context, bundle);// 发送通知
            SoundUtils.getInstance().play(false); // 单独播放声音
            OrderUtils.getInstance().onReceive(msgBean.getOrderId());

        } else if (task.equals("T2003")) {
            NotifyUtils.showNotify(context, bundle);// 发送通知
            SoundUtils.getInstance().play(false); // 单独播放声音
            OrderUtils.getInstance().onReceive(msgBean.getOrderId());

        } else if (task.equals("T2004")) {
            // T2004 不做处理

        } else if (task.equals("T1001")) {
            // T1001 replaces rather than adds a notification, and it plays a sound only when the
            // message body is non-empty. The grab-list update below runs whether or not a
            // notification was shown.
            String orderMsg = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            if (StringUtil.isNotEmpty(orderMsg)) {
                NotifyUtils.replaceNotify(context, bundle, msgBean);// 发送通知
                SoundUtils.getInstance().play(false);// 播放声音
            }
            Integer left = msgBean.getNewOrderCnt();
            if (left != null) {
                // The id and count are copied into finals so the anonymous Runnable can capture
                // them.
                final String id = msgBean.getOrderId();
                final Integer newCount = left;
                // 延迟 2 秒通知抢单列表
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        GrabUtils.getInstance().onNew(id, newCount);
                    }
                }, 2 * 1000);
            }
        } else if (task.equals("T1004")) {
            NotifyUtils.showNotify(context, bundle);// 发送通知
            SoundUtils.getInstance().play(false);
            // T1004 and T1005 both pass the order to GrabUtils.onRecived. They differ only in the
            // fixed second argument: 12 here and 10 for T1005.
            GrabUtils.getInstance().onRecived(msgBean.getOrderId(), 12);
        } else if (task.equals("T1005")) {
            NotifyUtils.showNotify(context, bundle);// 发送通知
            SoundUtils.getInstance().play(false);
            GrabUtils.getInstance().onRecived(msgBean.getOrderId(), 10);
        } else if (task.equals("T1100")) {
            // T1100 replaces the notification without any sound. It passes the remaining count to
            // GrabUtils only when the message carries one.
            NotifyUtils.replaceNotify(context, bundle, msgBean);// 发送通知
            Integer left = msgBean.getNewOrderCnt();
            if (left != null) {
                GrabUtils.getInstance().onCancel(msgBean.getOrderId(), left);
            }
        } else if (task.equals("T9000")) {
            NotifyUtils.showNotify(context, bundle);// 发送通知
            SoundUtils.getInstance().play(false);
        }
    }

    /**
     * Unlike the single-sound branches, this passes true to play. It then hands VibratorUtil a
     * ten-element array with every entry set to 1500, and false as the last argument.
     */
    private void playSoundAndVibator(Context context) {
        SoundUtils.getInstance().play(true);
        long[] pattern = new long[10];
        for (int i = 0; i < 10; i++) {
            pattern[i] = 1500;
        }
        VibratorUtil.Vibrate(context, pattern, false);
    }

}
