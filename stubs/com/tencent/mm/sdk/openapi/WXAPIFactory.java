/* 微信开放平台 SDK 的替身（stand-in）: 创建 IWXAPI。没有微信客户端，支付不会完成：支付请求的结果是“未支付”
 * （PayResp.errCode = ERR_COMM）；只有测试自己调用 setPaidForTest(true) 后才是“已支付”（ERR_OK）。
 * 结果经主线程 Looper 异步交给 setEventHandler 登记的对象。 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

	private static boolean sPaidForTest = false;

	private WXAPIFactory() {
	}

	/** 仅供测试：让之后的微信支付回答“已支付”（true）或“未支付”（false，默认） */
	public static void setPaidForTest(boolean paid) {
		sPaidForTest = paid;
	}

	/**
	 * The context is not used here; the real factory uses it to reach the installed WeChat client.
	 */
	public static IWXAPI createWXAPI(Context context, String appId) {
		return new WXApi(appId);
	}

	private static class WXApi implements IWXAPI {

		private final Handler mHandler = new Handler(Looper.getMainLooper());
		private final String mAppId;
		private boolean mRegistered;
		private IWXAPIEventHandler mEventHandler;

		WXApi(String appId) {
			mAppId = appId;
		}

		@Override
		public boolean registerApp(String appId) {
			mRegistered = appId != null && appId.equals(mAppId);
			return mRegistered;
		}

		@Override
		public void setEventHandler(IWXAPIEventHandler handler) {
			mEventHandler = handler;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			// Only a PayReq is answered here, and no WeChat screen ever opens, while the real API
			// passes any valid request to the WeChat client.
			if (!mRegistered || !req.checkArgs() || !(req instanceof PayReq)) {
				return false;
			}
			final PayResp resp = new PayResp();
			resp.prepayId = ((PayReq) req).prepayId;
			if (sPaidForTest) {
				resp.errCode = BaseResp.ErrCode.ERR_OK;
			} else {
				resp.errCode = BaseResp.ErrCode.ERR_COMM;
				resp.errStr = "未完成支付";
			}
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (mEventHandler != null)
						mEventHandler.onResp(resp);
				}
			});
			return true;
		}
	}
}
