/*
 * Response bean holding a list of ComplainInfo entries in data alongside BaseBean's fields; the
 * fixed serialVersionUID keeps serialized copies compatible while the fields stay unchanged.
 */
package cynemex.yueyue.ride.common.bean;

import java.util.List;

import cynemex.ride.base.BaseBean;

/**
 * 
 * <p>
 * Title: ComplainBean
 * </p>
 * <p>
 * Description: 投诉类型bean
 * </p>
 * 
 */
public class ComplainBean extends BaseBean {

	private static final long serialVersionUID = 7638348054586040696L;
	private List<ComplainInfo> data;

	public List<ComplainInfo> getData() {
		return data;
	}

	public void setData(List<ComplainInfo> data) {
		this.data = data;
	}
}
