/*
 * Serializable description of a driver who answered an order: identity and contact, avatar images,
 * ratings, verification state, plate and car, and the price the driver quoted. Codes such as sex
 * and validated stay strings, so callers compare them as text. Java serialization also writes the
 * nested CarStyleInfo, so that class must be serializable too.
 */
package cynemex.yueyue.ride.driver.bean;

import java.io.Serializable;

import cynemex.ride.bean.CarStyleInfo;

/**
 * 应答订单的司机
 */
public class DriverInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	// 姓名
	private String name;
	// 性别："0" 女
	private String sex;
	// 手机号
	private String mobile;
	// 头像
	private String myPic;
	// 头像大图
	private String myFullPic;
	// 评分
	private double score;
	// 历史订单里的评分
	private double historyScore;
	// 认证状态："2" 已认证，"0" 审核中
	private String validated;
	// 车牌号
	private String plateNum;
	// 车型
	private CarStyleInfo carInfo;
	// 报价
	private int quotedPrice;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getMyPic() {
		return myPic;
	}

	public void setMyPic(String myPic) {
		this.myPic = myPic;
	}

	public String getMyFullPic() {
		return myFullPic;
	}

	public void setMyFullPic(String myFullPic) {
		this.myFullPic = myFullPic;
	}

	/**
	 * score and historyScore are separate fields; nothing here derives one from the other.
	 */
	public double getScore() {
		return score;
	}

	public void setScore(double score) {
		this.score = score;
	}

	public double getHistoryScore() {
		return historyScore;
	}

	public void setHistoryScore(double historyScore) {
		this.historyScore = historyScore;
	}

	public String getValidated() {
		return validated;
	}

	public void setValidated(String validated) {
		this.validated = validated;
	}

	public String getPlateNum() {
		return plateNum;
	}

	public void setPlateNum(String plateNum) {
		this.plateNum = plateNum;
	}

	public CarStyleInfo getCarInfo() {
		return carInfo;
	}

	public void setCarInfo(CarStyleInfo carInfo) {
		this.carInfo = carInfo;
	}

	/**
	 * The quoted price is a whole-number int, unlike the text amounts in other records, so it
	 * cannot hold fractions.
	 */
	public int getQuotedPrice() {
		return quotedPrice;
	}

	public void setQuotedPrice(int quotedPrice) {
		this.quotedPrice = quotedPrice;
	}
}
