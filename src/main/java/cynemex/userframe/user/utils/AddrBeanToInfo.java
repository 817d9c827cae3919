/*
 * Copies an AddressBean's name, city, latitude and longitude into a new AddressInfo, putting the
 * bean's name into the address field.
 */
package cynemex.userframe.user.utils;

import cynemex.userframe.address.bean.AddressBean;
import cynemex.userframe.user.bean.AddressInfo;

public class AddrBeanToInfo {
    public static AddressInfo change(AddressBean addr) {
        AddressInfo info = new AddressInfo();
        info.setAddress(addr.getName());
        info.setCity(addr.getCity());
        info.setLat(addr.getLatitude());
        info.setLng(addr.getLongitude());

        return info;
    }
}
