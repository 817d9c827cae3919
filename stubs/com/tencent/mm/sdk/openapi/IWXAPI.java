/* 微信开放平台 SDK 的替身（stand-in）: 与微信交互的接口 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

	/** 向微信注册 appId */
	boolean registerApp(String appId);

	/** 把请求发给微信；参数不全或 appId 未注册时返回 false */
	boolean sendReq(BaseReq req);

	/**
	 * 替身专有：登记接收结果的对象。真实 SDK 中结果由微信拉起 App 的 WXPayEntryActivity，经 handleIntent 交给它；
	 * 本替身没有微信客户端，直接把结果交给这里登记的对象。
	 */
	void setEventHandler(IWXAPIEventHandler handler);
}
