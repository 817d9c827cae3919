/*
 * Response bean for the route list request; AlertScreenUtils.success casts the result to it and
 * reads the ScreenRouteInfo list from data.
 */
package cynemex.yueyue.ride.driver.bean;

import java.util.List;

import cynemex.ride.base.BaseBean;

public class ScreenRouteBean extends BaseBean {
    private static final long serialVersionUID = -5130897140565263553L;
    private List<ScreenRouteInfo> data;

    public List<ScreenRouteInfo> getData() {
        return data;
    }

    public void setData(List<ScreenRouteInfo> data) {
        this.data = data;
    }

}
