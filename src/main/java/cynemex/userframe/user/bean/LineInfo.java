/*
 * Pairs a start and an end AddressBean to describe one route. Both begin as null and are set only
 * through the setters, and nothing checks that either one is present.
 */
package cynemex.userframe.user.bean;

import cynemex.userframe.address.bean.AddressBean;

/**
 * 线路信息
 */
public class LineInfo {

	private AddressBean startAddressBean;
	
	private AddressBean endAddressBean;

	public AddressBean getStartAddressBean() {
		return startAddressBean;
	}

	public void setStartAddressBean(AddressBean startAddressBean) {
		this.startAddressBean = startAddressBean;
	}

	public AddressBean getEndAddressBean() {
		return endAddressBean;
	}

	public void setEndAddressBean(AddressBean endAddressBean) {
		this.endAddressBean = endAddressBean;
	}
}
