/*
 * Wraps an OrderHistoryBean2 payload as the data field of a BaseBean, read and written through a
 * plain getter and setter.
 */
package cynemex.yueyue.ride.passenger.bean;

import cynemex.ride.base.BaseBean;

public class OrderHistoryBean extends BaseBean {

    private static final long serialVersionUID = 4555106369907705153L;
    private OrderHistoryBean2 data;

    public OrderHistoryBean2 getData() {
        return data;
    }

    public void setData(OrderHistoryBean2 data) {
        this.data = data;
    }

}
