/*
 * Serializable holder for a single string, the Alipay trade URL returned for a payment.
 */
package cynemex.yueyue.ride.passenger.bean;

import java.io.Serializable;

/**
 * 支付宝支付信息
 */
public class AlipayInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	// 支付宝支付地址
	private String tradeUrl;

	public String getTradeUrl() {
		return tradeUrl;
	}

	public void setTradeUrl(String tradeUrl) {
		this.tradeUrl = tradeUrl;
	}
}
