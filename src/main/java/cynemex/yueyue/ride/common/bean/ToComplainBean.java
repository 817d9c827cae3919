/*
 * Response bean carrying one ToComplainInfo as data on top of BaseBean's fields.
 */
package cynemex.yueyue.ride.common.bean;

import cynemex.ride.base.BaseBean;

/**
 * 
 * <p>
 * Title: ToComplainBean
 * </p>
 * <p>
 * Description: 获取投诉的bean
 * </p>
 * 
 */
public class ToComplainBean extends BaseBean {

	private static final long serialVersionUID = 5839170858221090576L;
	private ToComplainInfo data;

	public ToComplainInfo getData() {
		return data;
	}

	public void setData(ToComplainInfo data) {
		this.data = data;
	}

	/**
	 * Prints only data through its own toString; the fields inherited from BaseBean are left out.
	 */
	@Override
	public String toString() {
		return "ToComplainBean [data=" + data + "]";
	}

}
