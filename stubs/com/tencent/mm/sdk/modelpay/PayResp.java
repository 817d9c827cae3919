/* 微信开放平台 SDK 的替身（stand-in）: 微信支付结果 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {

	public String prepayId;

	public PayResp() {
	}
}
