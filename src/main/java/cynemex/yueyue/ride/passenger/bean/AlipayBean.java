/*
 * Wraps an AlipayInfo payload as the data field of a BaseBean, read and written through a plain
 * getter and setter.
 */
package cynemex.yueyue.ride.passenger.bean;

import cynemex.ride.base.BaseBean;

public class AlipayBean extends BaseBean {

    private static final long serialVersionUID = 4493407734712269091L;
    private AlipayInfo data;

    public AlipayInfo getData() {
        return data;
    }

    public void setData(AlipayInfo data) {
        this.data = data;
    }


}
