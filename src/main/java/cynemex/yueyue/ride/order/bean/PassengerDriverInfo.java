/*
 * Serializable profile of a driver as shown to a passenger: identity, contact, plate, rating
 * score, route, two verification states, the first page of comments with their total, and a
 * picture. DriverInfoAty parses idCardValid, vehicleLicValid and successNum with Integer.valueOf,
 * so these strings must hold integer text; null or non-numeric text makes that parse throw
 * NumberFormatException. For both verification fields, 2 is shown as verified, 0 as in progress
 * and any other value as not verified. score is cast to float for a RatingBar.
 */
package cynemex.yueyue.ride.order.bean;

import java.io.Serializable;
import java.util.List;

import cynemex.yueyue.ride.evaluate.CommentDetailInfo;

public class PassengerDriverInfo implements Serializable{

	private static final long serialVersionUID = -1916165656351725683L;
	private String id;
	private String nickName;
	private String name;
	private String sex;
	private String mobile;
	private String plateNum;
	private double score;
	/**
	 * Kept as text but read as an integer count when the profile header is filled.
	 */
	private String successNum;
	private String route;
	/**
	 * Integer status as text; it also feeds the header icon, which needs this and vehicleLicValid
	 * both equal to 2.
	 */
	private String idCardValid;
	private String vehicleLicValid;
	/**
	 * The first page of comments; DriverInfoAty gives it to the adapter as page 1, replacing any
	 * earlier list.
	 */
	private List<CommentDetailInfo> comments;
	/**
	 * Total comment count, shown in the header independently of how many comments were loaded.
	 */
	private long commentCnt;
	private String myPic;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getPlateNum() {
		return plateNum;
	}
	public void setPlateNum(String plateNum) {
		this.plateNum = plateNum;
	}
	public double getScore() {
		return score;
	}
	public void setScore(double score) {
		this.score = score;
	}
	public String getSuccessNum() {
		return successNum;
	}
	public void setSuccessNum(String successNum) {
		this.successNum = successNum;
	}
	public String getRoute() {
		return route;
	}
	public void setRoute(String route) {
		this.route = route;
	}
	public String getIdCardValid() {
		return idCardValid;
	}
	public void setIdCardValid(String idCardValid) {
		this.idCardValid = idCardValid;
	}
	public String getVehicleLicValid() {
		return vehicleLicValid;
	}
	public void setVehicleLicValid(String vehicleLicValid) {
		this.vehicleLicValid = vehicleLicValid;
	}
	public List<CommentDetailInfo> getComments() {
		return comments;
	}
	public void setComments(List<CommentDetailInfo> comments) {
		this.comments = comments;
	}
	public long getCommentCnt() {
		return commentCnt;
	}
	public void setCommentCnt(long commentCnt) {
		this.commentCnt = commentCnt;
	}
	public String getMyPic() {
		return myPic;
	}
	public void setMyPic(String myPic) {
		this.myPic = myPic;
	}
	@Override
	public String toString() {
		return "PassengerDriverInfo [id=" + id + ", nickName=" + nickName + ", name=" + name + ", sex=" + sex
				+ ", mobile=" + mobile + ", plateNum=" + plateNum + ", score=" + score + ", successNum=" + successNum
				+ ", route=" + route + ", idCardValid=" + idCardValid + ", vehicleLicValid=" + vehicleLicValid
				+ ", comments=" + comments + ", commentCnt=" + commentCnt + ", myPic=" + myPic + "]";
	}
}
