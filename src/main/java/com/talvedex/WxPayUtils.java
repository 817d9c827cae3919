/*
 * Starts a WeChat payment from server-prepared parameters and reports its outcome through
 * OrderPayUtils. pay creates an IWXAPI for the order's app id, registers it and sets this object
 * as its event handler, then copies every WxpayInfo field into a PayReq and sends it. A refused
 * send calls payFail at once. A result arriving through onResp calls paySuccess for ERR_OK and
 * payFail for any other code. One shared instance serves all callers, and getInstance must run
 * before pay so that mContext is set.
 */
package com.talvedex;

import android.content.Context;

import com.talvedex.bean.WxpayInfo;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import cynemex.userframe.user.utils.OrderPayUtils;

/**
 * 微信支付：把服务器统一下单返回的参数交给微信，支付结果经 OrderPayUtils 通知
 */
public class WxPayUtils implements IWXAPIEventHandler {

	private static WxPayUtils instance;

	private Context mContext;

	private WxPayUtils() {
	}

	public static WxPayUtils getInstance(Context context) {
		if (instance == null) {
			synchronized (WxPayUtils.class) {
				if (instance == null) {
					instance = new WxPayUtils();
				}
			}
		}
		// Replaced on every call with the application context, so the singleton never keeps an
		// Activity alive; the most recent caller's context is the one pay uses.
		instance.mContext = context.getApplicationContext();
		return instance;
	}

	/**
	 * 发起微信支付
	 * 
	 * @param info
	 *            服务器签好的支付参数
	 */
	public void pay(WxpayInfo info) {
		IWXAPI api = WXAPIFactory.createWXAPI(mContext, info.getAppid());
		api.registerApp(info.getAppid());
		api.setEventHandler(this);

		PayReq req = new PayReq();
		req.appId = info.getAppid();
		req.partnerId = info.getPartnerid();
		req.prepayId = info.getPrepayid();
		req.packageValue = info.getPackageValue();
		req.nonceStr = info.getNoncestr();
		req.timeStamp = info.getTimestamp();
		req.sign = info.getSign();
		// 参数不全或未能调起微信，视为支付失败
		if (!api.sendReq(req)) {
			OrderPayUtils.getInstance().payFail();
		}
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
			OrderPayUtils.getInstance().paySuccess();
		} else {
			OrderPayUtils.getInstance().payFail();
		}
	}
}
