/*
 * Returns a new list sorted by coupon amount, largest first, so sorting never reorders the list
 * the caller passed in.
 */
package cynemex.yueyue.ride.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import cynemex.yueyue.ride.passenger.bean.CouponInfo;

/**
 * @Description: 优惠券列表工具类
 */
public class CouponUtils {

	/**
	 * 整理优惠券列表：金额大的排在前面（第一张即默认使用的优惠券），列表为空时返回空列表
	 * 
	 * @param list
	 *            服务器返回的优惠券
	 * @return
	 */
	public static ArrayList<CouponInfo> getList(List<CouponInfo> list) {
		ArrayList<CouponInfo> data = new ArrayList<CouponInfo>();
		if (list != null) {
			data.addAll(list);
		}
		Collections.sort(data, new Comparator<CouponInfo>() {

			@Override
			public int compare(CouponInfo lhs, CouponInfo rhs) {
				// rhs is compared to lhs to get descending order: amounts 5, 20, 10 come out as
				// 20, 10, 5. Collections.sort is stable, so coupons with equal amounts keep the
				// server's order.
				return Integer.valueOf(rhs.getMoney()).compareTo(
						Integer.valueOf(lhs.getMoney()));
			}
		});
		return data;
	}

}
