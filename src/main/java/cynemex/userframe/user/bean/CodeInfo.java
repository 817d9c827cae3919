/*
 * Result of a verification-code request, holding one flag; false, the default, means the number is
 * not yet registered.
 */
package cynemex.userframe.user.bean;

import java.io.Serializable;

/**
 * 获取验证码的结果
 */
public class CodeInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean login;// true 该手机号已注册，直接登录

	public boolean isLogin() {
		return login;
	}

	public void setLogin(boolean login) {
		this.login = login;
	}
}
