/*
 * Wraps a CheckInfo payload as the data field of a BaseBean, read and written through a getter and
 * setter.
 */
package cynemex.yueyue.ride.passenger.bean;

import cynemex.ride.base.BaseBean;

public class CheckBean extends BaseBean {

    private static final long serialVersionUID = -6526860846891618456L;
    private CheckInfo data;

    public CheckInfo getData() {
        return data;
    }

    public void setData(CheckInfo data) {
        this.data = data;
    }
}
