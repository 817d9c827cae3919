/*
 * A process-wide singleton that forwards payment results to one registered Handler, as message
 * what 4 for success and 8 for failure.
 */
package cynemex.userframe.user.utils;

import android.os.Handler;
import android.os.Message;

/**
 * 通过Handler通知支付结果
 */

public class OrderPayUtils {

    private static OrderPayUtils instance;

    private Handler handler;

    private OrderPayUtils() {

    }

    public static OrderPayUtils getInstance() {
        // The second null check inside the lock stops two threads that both saw null from each
        // creating an instance.
        if (instance == null) {
            synchronized (OrderPayUtils.class) {
                if (instance == null) {
                    instance = new OrderPayUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Replaces any earlier Handler, so only the latest one receives results.
     */
    public void setListener(Handler handler) {
        this.handler = handler;
    }

    public void paySuccess() {
        sendMsg(4);
    }

    public void payFail() {
        sendMsg(8);
    }

    private void sendMsg(int what) {
        // With no Handler registered, the result is dropped.
        if (handler != null) {
            Message msg = handler.obtainMessage(what);
            handler.sendMessage(msg);
        }
    }

}
