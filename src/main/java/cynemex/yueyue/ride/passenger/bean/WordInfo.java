/*
 * Serializable holder for one frequently used message string.
 */
package cynemex.yueyue.ride.passenger.bean;

import java.io.Serializable;

/**
 * 常用留言
 */
public class WordInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	// 留言
	private String leaveMsg;

	public String getLeaveMsg() {
		return leaveMsg;
	}

	public void setLeaveMsg(String leaveMsg) {
		this.leaveMsg = leaveMsg;
	}
}
