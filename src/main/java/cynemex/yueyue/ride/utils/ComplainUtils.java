/*
 * Sends one complaint about an order to the server. The order id, the complainant code and the
 * reason go into a parameter map. RequestUtils.requestDataWithLoading posts the map together with
 * a callback that closes the loading dialog in both outcomes, and only on success shows a
 * confirmation toast.
 */
package cynemex.yueyue.ride.utils;

import java.util.IdentityHashMap;

import cynemex.ride.base.BaseActivity;
import cynemex.ride.base.BaseBean;
import cynemex.ride.base.ResponseCallback;
import cynemex.ride.utils.AlertUtils;
import cynemex.ride.utils.RequestUtils;
import cynemex.ride.utils.ToastUtils;
import cynemex.yueyue.ride.passenger.bean.OrderInfo;

/**
 * @Description: 投诉
 */
public class ComplainUtils {

	/**
	 * 提交投诉
	 * 
	 * @param info
	 *            被投诉的订单
	 * @param identify
	 *            1：司机投诉 2：乘客投诉
	 * @param complaint
	 *            投诉理由
	 * @param context
	 */
	public static void complain(OrderInfo info, String identify,
			String complaint, BaseActivity context) {
		IdentityHashMap<String, String> map = new IdentityHashMap<String, String>();
		// info must not be null, because its id is read before any request starts.
		map.put("orderId", info.getId());
		map.put("identify", identify);
		map.put("complaint", complaint);
		RequestUtils.requestDataWithLoading(0,
				"http://203.0.113.10/YueYueRideServer/api/common/complain", 2,
				BaseBean.class, new ResponseCallback() {

					@Override
					public void getResponse(BaseBean baseBean) {
						AlertUtils.dismissDailog();
						ToastUtils.getInstance().toast("投诉成功，我们会尽快处理");
					}

					@Override
					public void getFail() {
						AlertUtils.dismissDailog();
					}
				}, map, context);
	}

}
