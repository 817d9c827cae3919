/*
 * Saves, finds and deletes countdown records in the LitePal database, each row pairing an order id
 * with the time it was saved.
 */
package cynemex.yueyue.ride.countdown;

import java.util.List;

import org.litepal.crud.DataSupport;

public class BeanUtils {
	public static final void saveBean(String orderId) {
		CountDownBean bean = new CountDownBean();
		bean.setOrderId(orderId);
		bean.setReceiveTime(System.currentTimeMillis());
		bean.save();
	}

	public static final void deleteBean(String orderId) {
		if (orderId == null || orderId.equals("")) {
			return;
		}
		// Removes every row for the id, so duplicates from repeated saveBean calls all go.
		DataSupport.deleteAll(CountDownBean.class, "orderId=?", orderId);
	}

	public static final CountDownBean findBean(String orderId) {
		List<CountDownBean> beans = DataSupport.where("orderId=?", orderId)
				.order("receiveTime asc").find(CountDownBean.class);
		// When an id has several rows, the one with the earliest receiveTime is returned; null
		// means there is none.
		if (beans == null || beans.size() == 0) {
			return null;
		}
		return beans.get(0);
	}
}
