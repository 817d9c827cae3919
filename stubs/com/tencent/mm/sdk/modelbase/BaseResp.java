/* 微信开放平台 SDK 的替身（stand-in）: 微信返回的结果基类 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_COMM = -1;
	}

	/** 错误码：ErrCode.ERR_OK 表示成功 */
	public int errCode;
	public String errStr;
}
