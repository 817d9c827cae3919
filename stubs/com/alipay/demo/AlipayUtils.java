/* 支付宝支付（支付宝示例代码封装 com.alipay.demo）的替身（stand-in）: 没有支付宝收银台，付款不会完成，
 * 回答“未支付”（结果码 "4000"，经 OrderPayUtils.payFail() 通知 App）。只有测试自己调用
 * setPaidForTest(true) 后才回答“已支付”（"9000"，经 OrderPayUtils.paySuccess()）。结果异步回到主线程。 */
package com.alipay.demo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cynemex.userframe.user.utils.OrderPayUtils;

public class AlipayUtils {

	/** 支付成功 */
	private static final String RESULT_SUCCESS = "9000";
	/** 订单支付失败 */
	private static final String RESULT_FAIL = "4000";

	private static boolean sPaidForTest = false;
	private static AlipayUtils instance;

	private AlipayUtils() {
	}

	public static AlipayUtils getInstance(Activity activity) {
		if (instance == null) {
			synchronized (AlipayUtils.class) {
				if (instance == null) {
					instance = new AlipayUtils();
				}
			}
		}
		return instance;
	}

	/** 仅供测试：让之后的付款回答“已支付”（true）或“未支付”（false，默认） */
	public static void setPaidForTest(boolean paid) {
		sPaidForTest = paid;
	}

	/** 用服务器签好的订单串付款，结果经 OrderPayUtils 通知 */
	public void pay(final String tradeUrl) {
		// tradeUrl is never read here. The Alipay SDK pays with this signed order string.
		final String resultStatus = sPaidForTest ? RESULT_SUCCESS : RESULT_FAIL;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (RESULT_SUCCESS.equals(resultStatus)) {
					OrderPayUtils.getInstance().paySuccess();
				} else {
					OrderPayUtils.getInstance().payFail();
				}
			}
		});
	}
}
