/*
 * Serializable result of an address check, held as an int that callers compare with 1.
 */
package cynemex.yueyue.ride.passenger.bean;

import java.io.Serializable;

/**
 * 起终点检查结果
 */
public class CheckInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	// 1：地址可用
	private int result;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}
}
