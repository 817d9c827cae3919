/*
 * Login or sign-up reply: the BaseBean fields plus a UserInfo in data.
 */
package cynemex.userframe.user.bean;

import cynemex.ride.base.BaseBean;

/**
 * 登录 / 注册的结果
 */
public class UserBean extends BaseBean {
	private static final long serialVersionUID = 1L;
	private UserInfo data;

	public UserInfo getData() {
		return data;
	}

	public void setData(UserInfo data) {
		this.data = data;
	}
}
