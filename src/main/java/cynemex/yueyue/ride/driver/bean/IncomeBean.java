package cynemex.yueyue.ride.driver.bean;

import cynemex.ride.base.BaseBean;

/**
 * 
 * <p>
 * Title: IncomeBean
 * </p>
 * <p>
 * Description: 个人账户的所有信息类
 * </p>
 * 
 */
public class IncomeBean extends BaseBean {

	private static final long serialVersionUID = -1668418558950089307L;
	/**
	 * Account summary payload; null until setData is called.
	 */
	private IncomeInfo data;

	public IncomeInfo getData() {
		return data;
	}

	public void setData(IncomeInfo data) {
		this.data = data;
	}
}
