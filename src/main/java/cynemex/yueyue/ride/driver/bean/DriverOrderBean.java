/*
 * Response bean carrying a single DriverOrderInfo as data on top of BaseBean's fields.
 */
package cynemex.yueyue.ride.driver.bean;

import cynemex.ride.base.BaseBean;

public class DriverOrderBean extends BaseBean {
    private static final long serialVersionUID = 1L;
    private DriverOrderInfo data;

    public DriverOrderInfo getData() {
        return data;
    }

    public void setData(DriverOrderInfo data) {
        this.data = data;
    }

}
