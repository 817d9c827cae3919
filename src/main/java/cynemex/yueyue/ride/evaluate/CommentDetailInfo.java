/*
 * Serializable record of one review a driver received: time in milliseconds, reviewer, numeric
 * score as a double, and the review text.
 */
package cynemex.yueyue.ride.evaluate;

import java.io.Serializable;

/**
 * 司机收到的一条评价
 */
public class CommentDetailInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	// 评价时间（毫秒）
	private long createdOn;
	// 评价人
	private String commenter;
	// 评分
	private double score;
	// 评价内容
	private String comment;

	public long getCreatedOn() {
		return createdOn;
	}

	public void setCreatedOn(long createdOn) {
		this.createdOn = createdOn;
	}

	public String getCommenter() {
		return commenter;
	}

	public void setCommenter(String commenter) {
		this.commenter = commenter;
	}

	/**
	 * The score is a double, so fractional ratings are kept; any rounding for display is left to
	 * the caller.
	 */
	public double getScore() {
		return score;
	}

	public void setScore(double score) {
		this.score = score;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
}
