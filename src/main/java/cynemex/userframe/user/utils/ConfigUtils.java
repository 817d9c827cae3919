/*
 * Shows or hides a view based on the coupon flag in BasePreference.
 */
package cynemex.userframe.user.utils;

import android.content.Context;
import android.view.View;

import cynemex.ride.base.BasePreference;
import cynemex.ride.utils.StringUtil;

public class ConfigUtils {

	/**
	 * 控制抵用券访问
	 */
	public static void setCouponDisplay(Context context,View v) {
		if(BasePreference.getInstance(context).ifShowCoupon()){
			v.setVisibility(View.VISIBLE);
		}else{
			v.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Also requires a non-empty token, and hides with INVISIBLE, which keeps the view's layout
	 * space, whereas setCouponDisplay uses GONE.
	 */
	public static void setCouponDisplay2(Context context,View v) {
		if(BasePreference.getInstance(context).ifShowCoupon()){
			if(StringUtil.isNotEmpty(BasePreference.getInstance(context).getToken())){
				v.setVisibility(View.VISIBLE);
			}else{
				v.setVisibility(View.INVISIBLE);
			}
			
		}else{
			v.setVisibility(View.INVISIBLE);
		}
	}
}
