/*
 * Response to the verification code request; GetCodeActivity reads its CodeInfo to learn whether
 * the number already has an account.
 */
package cynemex.userframe.user.bean;

import cynemex.ride.base.BaseBean;

/**
 * 获取验证码bean
 */
public class CodeBean extends BaseBean {
	private static final long serialVersionUID = 1L;
	private CodeInfo data;

	public CodeInfo getData() {
		return data;
	}

	public void setData(CodeInfo data) {
		this.data = data;
	}

}
