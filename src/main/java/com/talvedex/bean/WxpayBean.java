/*
 * Wraps one WxpayInfo payload in a BaseBean response, which callers read and replace through
 * getData and setData.
 */
package com.talvedex.bean;

import cynemex.ride.base.BaseBean;

public class WxpayBean extends BaseBean {

    private static final long serialVersionUID = -8468954483672344467L;

    private WxpayInfo data;

    public WxpayInfo getData() {
        return data;
    }

    public void setData(WxpayInfo data) {
        this.data = data;
    }

}
