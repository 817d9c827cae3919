/*
 * Response bean holding a list of CashinInfo entries in data, next to BaseBean's fields.
 */
package cynemex.yueyue.ride.driver.bean;

import java.util.List;

import cynemex.ride.base.BaseBean;

public class CashinBean extends BaseBean {
    private static final long serialVersionUID = 1968218711952897278L;
    private List<CashinInfo> data;

    public List<CashinInfo> getData() {
        return data;
    }

    public void setData(List<CashinInfo> data) {
        this.data = data;
    }
}
