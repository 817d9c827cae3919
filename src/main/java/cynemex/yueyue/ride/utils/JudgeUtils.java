/*
 * Answers yes/no checks that passenger screens run before acting: login and identity state from
 * the shared preferences, list emptiness, order status parsing, departure-time limits and
 * origin/destination equality. Most getIf checks also act when they fail, by starting a login or
 * identity screen or by showing a toast. A caller therefore only has to stop when false comes
 * back, or true for the same-address check.
 */
package cynemex.yueyue.ride.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import cynemex.ride.base.BasePreference;
import cynemex.ride.utils.StringUtil;
import cynemex.ride.utils.ToastUtils;
import cynemex.userframe.address.bean.AddressBean;
import cynemex.userframe.user.ui.GetCodeActivity;
import cynemex.userframe.user.ui.IdentityActivity;
import cynemex.yueyue.ride.passenger.bean.OrderInfo;

public class JudgeUtils {

	/**
	 * 判断是否已登陆
	 * 
	 * @param context
	 * @return
	 */
	public static boolean getIfLogin(Context context) {
		// Unlike isLogin, a missing or empty token also starts the code-login screen, so call this
		// only where that redirect is wanted.
		boolean ifLogin = true;
		BasePreference pref = BasePreference.getInstance(context);
		String token = pref.getToken();
		if (StringUtil.isEmpty(token)) {
			ifLogin = false;
			Intent intent = new Intent(context, GetCodeActivity.class);
			context.startActivity(intent);
		}
		return ifLogin;
	}

	/**
	 * 判断是否已登陆
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isLogin(Context context) {
		BasePreference pref = BasePreference.getInstance(context);
		String token = pref.getToken();
		return !StringUtil.isEmpty(token);
	}

	/**
	 * 判断是否实名认证了
	 * 
	 * @param context
	 * @return
	 */
	public static boolean getIfValidated(Context context) {
		boolean ifValidated = true;
		BasePreference pref = BasePreference.getInstance(context);

		// The stored flag must be a numeric string, or parseInt throws NumberFormatException. Only
		// 1 and 9 count as not verified; any other number returns true.
		int validated = Integer.parseInt(pref.getValidated());
		if (validated == 1
				|| validated == 9) {
			ifValidated = false;
			if (validated == 9) {
				// The flag-9 path casts the context, so it must be an Activity here; flag 1 works
				// with any Context.
				IdentityActivity.actionStart((Activity) context);
			} else {
				Intent intent = new Intent(context, IdentityActivity.class);
				context.startActivity(intent);
			}
		}

		return ifValidated;
	}

	public static boolean isEmpty(List list) {
		boolean ifEmpty = false;
		if (list == null || list.size() == 0) {
			ifEmpty = true;
		}
		return ifEmpty;
	}

	/**
	 * 获取orderInfo的status的整型值
	 * 
	 * @param info
	 * @return
	 */
	public static int getIntStatus(OrderInfo info) {
		// A status of "1" gives 1; a null or non-numeric status makes valueOf throw
		// NumberFormatException.
		return Integer.valueOf(info.getStatus());
	}

	public static boolean getIfValid(OrderInfo info) {
		boolean ifValid = true;
		long departTime = info.getDepartTime();
		if (departTime < System.currentTimeMillis()) {
			ifValid = false;
			ToastUtils.getInstance().toast("出发时间不能小于当前时间");
		}
		return ifValid;
	}

	/**
	 * 验证时间是否不早于当前时间
	 * 
	 * @param departTime
	 * @return
	 */
	public static boolean getIfValid(long departTime) {
		boolean ifValid = true;
		// Only times strictly earlier than now fail, so a departTime equal to the current
		// millisecond passes.
		if (departTime < System.currentTimeMillis()) {
			ifValid = false;
			ToastUtils.getInstance().toast("出发时间不能小于当前时间");
		}
		return ifValid;
	}
	
	/**
	 * 验证时间是否在半小时后
	 * 
	 * @param departTime
	 * @return
	 */
	public static boolean getIfValid2(long departTime) {
		boolean ifValid = true;
		// 1800000 ms is 30 minutes: with now at 1,000,000 ms, a departTime of 2,799,999 fails and
		// 2,800,000 passes.
		if (departTime < System.currentTimeMillis()+1800000L) {
			ifValid = false;
			ToastUtils.getInstance().toast("只能提交半小时后出发的订单");
		}
		return ifValid;
	}

	/**
	 * 验证两个地址是否相同
	 * 
	 * @param origin
	 * @param dest
	 * @return
	 */
	public static boolean getIfSameAddr(AddressBean origin, AddressBean dest) {
		boolean ifSame = false;
		// If either uid is null the addresses count as different, so addresses without a uid never
		// trigger the toast.
		if (origin.getUid() != null && dest.getUid() != null) {
			String uid1=origin.getUid();
			String uid2=dest.getUid();
			if (uid1.equals(uid2)) {
				ToastUtils.getInstance().toast("出发地和目的地相同，请修改");
				ifSame = true;
			}
		}
		return ifSame;
	}
}
