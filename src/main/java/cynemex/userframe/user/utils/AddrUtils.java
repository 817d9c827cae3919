/*
 * Keeps recently used places as LitePal AddressBean rows marked with type 1, and reads them back
 * in reverse order, trimmed to ten.
 */
package cynemex.userframe.user.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.litepal.crud.DataSupport;

import cynemex.userframe.address.bean.AddressBean;

public class AddrUtils {

	/**
	 * 保存最近的地点
	 * 
	 * @param temp
	 */
	public static void saveRecentAddress(AddressBean temp) {
		// Deleting earlier type-1 rows with the same name first leaves one row per name, so saving
		// a place again moves it to the newest entry.
		DataSupport.deleteAll(AddressBean.class, "name=? and type=?",
				temp.getName(), "1");

		// A fresh bean is filled and saved instead of temp, so a new row is inserted; null string
		// fields are skipped and stay unset.
		AddressBean bean = new AddressBean();
		if (temp.getUid() != null)
			bean.setUid(temp.getUid());
		if (temp.getName() != null)
			bean.setName(temp.getName());
		if (temp.getAddress() != null)
			bean.setAddress(temp.getAddress());
		if (temp.getCity() != null)
			bean.setCity(temp.getCity());
		bean.setLatitude(temp.getLatitude());
		bean.setLongitude(temp.getLongitude());
		// 1表示最近的地点
		bean.setType(1);
		bean.save();

	}

	/**
	 * 获取最近的地点
	 * @return
	 */
	public static List<AddressBean> getRecentAddress() {
		List<AddressBean> temp = DataSupport.where("type=?", "1").find(
				AddressBean.class);
		// Reversing puts the rows the query returned last at the front.
		Collections.reverse(temp);
		if(temp.size()>10){//仅存近10条记录
			List<AddressBean> all=new ArrayList<AddressBean>();
			all.addAll(temp);
			// For example, with 13 rows, indices 10 to 12 are dropped from the copy and deleted
			// from the database, and the first 10 are returned.
			for(int i=10;i<temp.size();i++){
				AddressBean bean=temp.get(i);
				all.remove(bean);
				bean.delete();
			}
			return all;
		}else{
			return temp;
		}
	}
}
