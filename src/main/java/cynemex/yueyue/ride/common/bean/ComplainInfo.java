/*
 * Holds one complaint reason string; implementing Serializable lets it be written with Java object
 * serialization.
 */
package cynemex.yueyue.ride.common.bean;

import java.io.Serializable;

/**
 * 投诉理由
 */
public class ComplainInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	// 投诉理由
	private String complaint;

	public String getComplaint() {
		return complaint;
	}

	public void setComplaint(String complaint) {
		this.complaint = complaint;
	}
}
