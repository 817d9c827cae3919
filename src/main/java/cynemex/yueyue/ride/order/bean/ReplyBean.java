/*
 * Response wrapper whose data field carries a list of ReplyInfo items, on top of BaseBean.
 */
package cynemex.yueyue.ride.order.bean;

import java.util.ArrayList;

import cynemex.ride.base.BaseBean;

public class ReplyBean extends BaseBean {

	private static final long serialVersionUID = -44022090054016862L;
	private ArrayList<ReplyInfo> data;
	public ArrayList<ReplyInfo> getData() {
		return data;
	}
	public void setData(ArrayList<ReplyInfo> data) {
		this.data = data;
	}
}
