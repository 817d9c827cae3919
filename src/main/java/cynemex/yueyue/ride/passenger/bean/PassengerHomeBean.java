/*
 * Wraps a PassengerHomeInfo payload as the data field of a BaseBean, read and written through a
 * plain getter and setter.
 */
package cynemex.yueyue.ride.passenger.bean;

import cynemex.ride.base.BaseBean;

public class PassengerHomeBean extends BaseBean {

    private static final long serialVersionUID = -8632729600533685927L;
    private PassengerHomeInfo data;

    public PassengerHomeInfo getData() {
        return data;
    }

    public void setData(PassengerHomeInfo data) {
        this.data = data;
    }

}
