/*
 * Serializable value object for one ride order. It holds identifier and status strings, money
 * figures, departure and creation times, the passenger, a list of drivers, origin and destination
 * addresses, driver dispatch counters, remarks and a cancel message. Fields are reached only
 * through matching getters and setters, with no checks or derived values. toString joins every
 * field into one line for logging.
 */
package cynemex.yueyue.ride.passenger.bean;

import java.io.Serializable;
import java.util.List;

import cynemex.userframe.user.bean.AddressInfo;
import cynemex.yueyue.ride.driver.bean.DriverInfo;

public class OrderInfo implements Serializable {

    /**
     * The fixed serialVersionUID keeps earlier serialized instances readable after fields are
     * added or removed; changing an existing field's type still breaks default deserialization.
     */
    private static final long serialVersionUID = 2016834665675069484L;

    /**
     * The id is kept as a String, and its format is not checked here.
     */
    private String id;
    private String newFlg;
    /**
     * Status is a free String, so any matching against status codes is done by callers.
     */
    private String status;
    // 价格
    private int price;
    // 出发时间
    private long departTime;
    // 创建时间
    private long createTime;
    // 乘客信息
    private PassengerInfo passenger;
    // 司机信息
    private List<DriverInfo> driver;
    // 起点
    private AddressInfo origin;
    // 终点
    private AddressInfo dest;
    // 路程
    private double distance;
    // 建议价格
    private double advicePrice;
    private String general;

    // 已发送司机数目
    private int sendDriverCnt;
    // 已接单司机数目
    private int answerDriverCnt;
    private String remarks;// 备注

    private String cancelmsg;

    /**
     * actPaid, price and maxCoupon are ints while distance and advicePrice are doubles, so
     * arithmetic that mixes them is promoted to double.
     */
    private int actPaid;
    // 最大可用优惠券数额
    private int maxCoupon;

    public String getNewFlg() {
        return newFlg;
    }

    public void setNewFlg(String newFlg) {
        this.newFlg = newFlg;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public long getDepartTime() {
        return departTime;
    }

    public void setDepartTime(long departTime) {
        this.departTime = departTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public PassengerInfo getPassenger() {
        return passenger;
    }

    public void setPassenger(PassengerInfo passenger) {
        this.passenger = passenger;
    }

    /**
     * Returns the stored list reference itself, so a caller's changes to it show up in this order;
     * it is null unless a list was set.
     */
    public List<DriverInfo> getDriver() {
        return driver;
    }

    /**
     * Keeps the caller's list without copying it, so later edits through either reference are
     * shared.
     */
    public void setDriver(List<DriverInfo> driver) {
        this.driver = driver;
    }

    public AddressInfo getOrigin() {
        return origin;
    }

    public void setOrigin(AddressInfo origin) {
        this.origin = origin;
    }

    public AddressInfo getDest() {
        return dest;
    }

    public void setDest(AddressInfo dest) {
        this.dest = dest;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public double getAdvicePrice() {
        return advicePrice;
    }

    public void setAdvicePrice(double advicePrice) {
        this.advicePrice = advicePrice;
    }

    public String getGeneral() {
        return general;
    }

    public void setGeneral(String general) {
        this.general = general;
    }

    public int getSendDriverCnt() {
        return sendDriverCnt;
    }

    public void setSendDriverCnt(int sendDriverCnt) {
        this.sendDriverCnt = sendDriverCnt;
    }

    public int getAnswerDriverCnt() {
        return answerDriverCnt;
    }

    public void setAnswerDriverCnt(int answerDriverCnt) {
        this.answerDriverCnt = answerDriverCnt;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getCancelmsg() {
        return cancelmsg;
    }

    public void setCancelmsg(String cancelmsg) {
        this.cancelmsg = cancelmsg;
    }

    public int getActPaid() {
        return actPaid;
    }

    public void setActPaid(int actPaid) {
        this.actPaid = actPaid;
    }

    public int getMaxCoupon() {
        return maxCoupon;
    }

    public void setMaxCoupon(int maxCoupon) {
        this.maxCoupon = maxCoupon;
    }

    /**
     * Concatenates every field, calling toString on passenger, driver and the two addresses, and
     * prints null references as "null" instead of failing. newFlg appears after answerDriverCnt
     * rather than in declaration order.
     */
    @Override
    public String toString() {
        return "OrderInfo [id=" + id + ", status=" + status + ", price=" + price + ", departTime=" + departTime
                + ", createTime=" + createTime + ", passenger=" + passenger + ", driver=" + driver + ", origin="
                + origin + ", dest=" + dest + ", distance=" + distance + ", advicePrice=" + advicePrice + ", general="
                + general + ", sendDriverCnt=" + sendDriverCnt + ", answerDriverCnt=" + answerDriverCnt + ", newFlg="+newFlg+ ", remarks="
                + remarks + ", cancelmsg=" + cancelmsg + ", actPaid=" + actPaid + ", maxCoupon=" + maxCoupon + "]";
    }

}
