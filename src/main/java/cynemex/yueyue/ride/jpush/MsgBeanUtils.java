/*
 * Reads the JSON carried in a JPush extras bundle into a MsgBean and acts on its task code.
 * getMsgBean does the parsing. isSkipToHome runs it on an intent's extras and asks
 * dealWithGrabOrder whether the task is one of the two grab-order codes. dealWithJump maps a task
 * code, or for T9000 a page code, to the activity it opens. All methods are static and keep no
 * state.
 */
package cynemex.yueyue.ride.jpush;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;

import cynemex.ride.utils.LogUtils;
import cynemex.ride.utils.StringUtil;
import cynemex.userframe.user.ui.IdentityActivity;
import cynemex.yueyue.ride.driver.ui.BillAty;
import cynemex.yueyue.ride.driver.ui.HistoryOrderActivity;
import cynemex.yueyue.ride.driver.ui.IncomeAty;
import cynemex.yueyue.ride.driver.ui.MyOrderActivity;
import cynemex.yueyue.ride.driver.ui.OrderInfoActivity;
import cynemex.yueyue.ride.order.ui.PassengerOrderAty;
import cynemex.yueyue.ride.passenger.ui.CouponAty;
import cynemex.yueyue.ride.passenger.ui.OrderhistoryActivity;
import cynemex.yueyue.ride.passenger.ui.OrderlistActivity;

public class MsgBeanUtils {

    /**
     * Reads the EXTRA_EXTRA string and maps its JSON onto MsgBean with a fresh Gson. A missing
     * extra gives a null string, for which Gson returns null, so callers must check the result;
     * malformed JSON makes Gson throw instead.
     */
    public static MsgBean getMsgBean(Bundle bundle) {

        String msgJson = bundle.getString(JPushInterface.EXTRA_EXTRA);
        Gson gson = new Gson();
        MsgBean msgBean = gson.fromJson(msgJson, MsgBean.class);
        return msgBean;

    }

    /**
     * 怎么看MsgBeans里面是否存在还是否需要跳转
     */

    public static boolean isSkipToHome(Activity activity, Intent intent) {
        boolean isSkip = false;
        Bundle bundle = intent.getExtras();
        // Intents without extras never skip.
        if (bundle == null) {
            isSkip = false;
        } else {
            MsgBean msgBeans = MsgBeanUtils.getMsgBean(bundle);
            // The short-circuit keeps dealWithGrabOrder from seeing a null bean, so the result is
            // true only when a bean parses and its task is T1100 or T1001.
            isSkip = msgBeans != null && dealWithGrabOrder(activity, msgBeans);
        }

        return isSkip;

    }

    public static boolean dealWithGrabOrder(Activity activity, MsgBean msgBean) {

        // 点击通知的时候
        boolean isSkipToOtherActivity = true;
        // Comparing the constant against the task keeps a null task from throwing; it falls to the
        // final else and returns false, like every code other than T1100 and T1001.
        if ("T1100".equals(msgBean.getTask())) {
        } else if ("T1001".equals(msgBean.getTask())) {
            Integer newOrderCnt = msgBean.getNewOrderCnt();
        } else
            isSkipToOtherActivity = false;

        return isSkipToOtherActivity;

    }

    /**
     * 跳转到其他页面
     */

    public static void dealWithJump(Activity activity, MsgBean msgBean) {

        String task = msgBean.getTask();

        // A null or empty task logs and opens nothing, so none of the equals calls below runs on
        // null.
        if (StringUtil.isEmpty(task)) {
            LogUtils.log("未获取到指令");
            return;
        }

        // T3003 and T3004 are the same codes for which MyReceiver updates the verification state.
        // A task that matches no branch opens nothing.
        if (task.equals("T3003") || task.equals("T3004")) {
            Intent intent = new Intent(activity, IdentityActivity.class);
            activity.startActivity(intent);
        } else if (task.equals("T3001") || task.equals("T8002") || task.equals("T2001") || task.equals("T2002") || task.equals("T2003")) {
            // Passenger order tasks open the order screen for the message's order id.
            PassengerOrderAty.actionStartJPush(activity, msgBean.getOrderId(), false);
        } else if (task.equals("T8004")) {// 优惠记录

            CouponAty.actionStart(activity, false);

        } else if (task.equals("T8001") || task.equals("T1004")) {

            // T8001 and T1004 both open the driver order detail for the message's order id.
            OrderInfoActivity.actionStartJPush(activity, msgBean.getOrderId());

        } else if (task.equals("T1005")) {

            BillAty.actionStart(activity);

        } else if (task.equals("T6000") || task.equals("T6001")) {

            IncomeAty.actionStart(activity);

        } else if (task.equals("T9000")) {
            // 按页面编号跳转
            String pageId = msgBean.getPageId();
            // Page codes not listed here open nothing.
            if (pageId.equals("P1003")) {
                CouponAty.actionStart(activity, false);
            } else if (pageId.equals("P1006")) {
                OrderlistActivity.actionStart(activity);
            } else if (pageId.equals("P1007")) {
                activity.startActivity(new Intent(activity, MyOrderActivity.class));
            } else if (pageId.equals("P1008")) {
                IncomeAty.actionStart(activity);
            } else if (pageId.equals("P1009")) {
                activity.startActivity(new Intent(activity, HistoryOrderActivity.class));
            } else if (pageId.equals("P1010")) {
                OrderhistoryActivity.actionStart(activity);
            }
        }

    }

}
