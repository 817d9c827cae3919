/*
 * Wraps an OrderListBean2 payload as the data field of a BaseBean, read and written through a
 * plain getter and setter.
 */
package cynemex.yueyue.ride.passenger.bean;

import cynemex.ride.base.BaseBean;

public class OrderListBean extends BaseBean {

    private static final long serialVersionUID = 8279123096754987634L;
    private OrderListBean2 data;

    public OrderListBean2 getData() {
        return data;
    }

    public void setData(OrderListBean2 data) {
        this.data = data;
    }
}
