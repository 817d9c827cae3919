/*
 * Response bean that adds a list of CancelInfo entries, held in data, to the fields BaseBean
 * carries; data stays null until set.
 */
package cynemex.yueyue.ride.common.bean;

import java.util.List;

import cynemex.ride.base.BaseBean;

public class CancelBean extends BaseBean {

    private static final long serialVersionUID = -729608260097768789L;
    private List<CancelInfo> data;

    public List<CancelInfo> getData() {
        return data;
    }

    public void setData(List<CancelInfo> data) {
        this.data = data;
    }

}
