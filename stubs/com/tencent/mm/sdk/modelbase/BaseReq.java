/* 微信开放平台 SDK 的替身（stand-in）: 发给微信的请求基类 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

	/** 检查请求参数是否齐全 */
	public abstract boolean checkArgs();
}
