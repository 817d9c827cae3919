/*
 * Holds one cancellation reason string; implementing Serializable lets it be written with Java
 * object serialization.
 */
package cynemex.yueyue.ride.common.bean;

import java.io.Serializable;

/**
 * 取消理由
 */
public class CancelInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	// 取消理由
	private String cancelMsg;

	public String getCancelMsg() {
		return cancelMsg;
	}

	public void setCancelMsg(String cancelMsg) {
		this.cancelMsg = cancelMsg;
	}
}
