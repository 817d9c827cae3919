/*
 * Holds one prepaid WeChat order as the server returns it, and can be passed between components
 * because it is Serializable. WxPayUtils.pay copies each value unchanged into a PayReq, so the
 * values must stay exactly as the server signed them. All seven values are strings, including the
 * timestamp.
 */
package com.talvedex.bean;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * 微信支付的预支付订单（服务器 pay/wx/tradeUrl 返回）
 */
public class WxpayInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String appid;// 应用 ID
	private String partnerid;// 商户号
	private String prepayid;// 预支付交易会话 ID
	/**
	 * "package" is a Java keyword, so the JSON key of that name is mapped onto packageValue.
	 */
	@SerializedName("package")
	private String packageValue;// 扩展字段，固定 Sign=WXPay
	private String noncestr;// 随机字符串
	private String timestamp;// 时间戳（秒）
	private String sign;// 签名

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getPartnerid() {
		return partnerid;
	}

	public void setPartnerid(String partnerid) {
		this.partnerid = partnerid;
	}

	public String getPrepayid() {
		return prepayid;
	}

	public void setPrepayid(String prepayid) {
		this.prepayid = prepayid;
	}

	public String getPackageValue() {
		return packageValue;
	}

	public void setPackageValue(String packageValue) {
		this.packageValue = packageValue;
	}

	public String getNoncestr() {
		return noncestr;
	}

	public void setNoncestr(String noncestr) {
		this.noncestr = noncestr;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
