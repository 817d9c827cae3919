/*
 * Wrapper that holds only the profile; read it as UserInfo.getHome().getMyInfo(), checking for
 * null at each level.
 */
package cynemex.userframe.user.bean;

import java.io.Serializable;

import cynemex.ride.bean.MyInfo;

/**
 * 登录返回的首页数据：个人信息
 */
public class HomeInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private MyInfo myInfo;

	public MyInfo getMyInfo() {
		return myInfo;
	}

	public void setMyInfo(MyInfo myInfo) {
		this.myInfo = myInfo;
	}
}
