/*
 * Response wrapper for the driver identity verification request, carrying the IdentityInfo result
 * in data next to the BaseBean fields.
 */
package cynemex.userframe.user.bean;

import cynemex.ride.base.BaseBean;

/**
 * 司机认证bean
 */
public class IdentityBean extends BaseBean {
	private static final long serialVersionUID = 1L;
	private IdentityInfo data;

	public IdentityInfo getData() {
		return data;
	}

	public void setData(IdentityInfo data) {
		this.data = data;
	}

}
