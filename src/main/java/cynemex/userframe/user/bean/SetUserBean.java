/*
 * Response wrapper for setting or updating the user profile, carrying the resulting MyInfo in data
 * next to the BaseBean fields.
 */
package cynemex.userframe.user.bean;

import cynemex.ride.base.BaseBean;
import cynemex.ride.bean.MyInfo;

/**
 * 设置/ 更新 用户信息
 *
 */
public class SetUserBean extends BaseBean {
	private static final long serialVersionUID = -2932028245266042948L;
	private MyInfo data;

	public MyInfo getData() {
		return data;
	}

	public void setData(MyInfo data) {
		this.data = data;
	}
	
}
