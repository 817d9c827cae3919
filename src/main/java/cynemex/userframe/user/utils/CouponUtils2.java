/*
 * Keeps a statically registered activity class for the coupon screen and starts it for a result.
 */
package cynemex.userframe.user.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * 优惠券界面的跳转
 */

public class CouponUtils2 {


    private static Class couponAty;


    public static void setCouponAty(Class couponOrSelectAty) {
        couponAty = couponOrSelectAty;
    }

    /**
     * 跳转到优惠券界面
     *
     * @param context
     */

    public static void skipAty(Activity context, boolean isSelect) {
        // setCouponAty must be called first so the Intent has a target. The result comes back with
        // request code 6, and isSelect tells the target which mode to use.
        Intent intent = new Intent(context, couponAty);
        intent.putExtra("isSelect", isSelect);
        context.startActivityForResult(intent, 6);
    }



}
