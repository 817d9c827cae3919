/*
 * Converts between AddressBean and AddressInfo in both directions, pairing the bean's name with
 * the info's address and copying city and coordinates. The overload is chosen by argument type.
 */
package cynemex.userframe.user.utils;

import cynemex.userframe.address.bean.AddressBean;
import cynemex.userframe.user.bean.AddressInfo;

public class AddrInfoToBean {

	/**
	 * 实体赋值
	 * @param addr
	 * @return
	 */
	public static AddressInfo change(AddressBean addr) {
		AddressInfo info = new AddressInfo();
		info.setAddress(addr.getName());//目的地填写name
		info.setCity(addr.getCity());
		info.setLat(addr.getLatitude());
		info.setLng(addr.getLongitude());

		return info;
	}

	/**
	 * 转换成数据接口需要的类型
	 * @param info
	 * @return
	 */
	public static AddressBean change(AddressInfo info){
		// Only name, city and coordinates are set, so other bean fields such as uid, address and
		// type stay unset.
		AddressBean bean = new AddressBean();
		bean.setName(info.getAddress());
		bean.setCity(info.getCity());
		bean.setLatitude(info.getLat());
		bean.setLongitude(info.getLng());

		return bean;
	}
}
