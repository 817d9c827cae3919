/*
 * Plain holder for the remote configuration values. Going by their comments, coupon and insurance
 * mean "show" when equal to 1, and toString lists all four values for logging.
 */
package cynemex.ride.parse;

/**
 * 远程配置：<config><version/><host/><coupon/><insurance/></config>
 */
public class MyConfig {

	private int version;// 配置版本
	private String host;// 服务器地址
	private int coupon;// 1 显示优惠券
	private int insurance;// 1 显示保险

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public int getCoupon() {
		return coupon;
	}

	public void setCoupon(int coupon) {
		this.coupon = coupon;
	}

	public int getInsurance() {
		return insurance;
	}

	public void setInsurance(int insurance) {
		this.insurance = insurance;
	}

	@Override
	public String toString() {
		return "MyConfig [version=" + version + ", host=" + host + ", coupon=" + coupon
				+ ", insurance=" + insurance + "]";
	}
}
