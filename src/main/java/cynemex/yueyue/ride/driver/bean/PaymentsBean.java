package cynemex.yueyue.ride.driver.bean;

import cynemex.ride.base.BaseBean;

/**
 * 
 * <p>
 * Title: PaymentsBean
 * </p>
 * <p>
 * Description: 司机跑单交易记录bean
 * </p>
 * 
 */
public class PaymentsBean extends BaseBean {

	private static final long serialVersionUID = 3689213660807070321L;

	/**
	 * Null until setData is called.
	 */
	private PaymentsList data;

	public PaymentsList getData() {
		return data;
	}

	public void setData(PaymentsList data) {
		this.data = data;
	}

}
