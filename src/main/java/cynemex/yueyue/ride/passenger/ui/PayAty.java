/*
 * Shows an order's fare, lets the passenger pick a coupon, and settles the order in one of three
 * ways: a coupon-only settlement request, an Alipay trade URL, or a WxPayUtils payment built from
 * server data. onCreate registers payHanlder with OrderPayUtils, builds the views, reads the order
 * from the intent and fetches coupons. The first entry from CouponUtils.getList is applied through
 * setDisplay, which keeps coupon and pay in step with price. The chosen coupon in info goes with
 * every payment request, and the three pay buttons share one 400 ms ifPressed guard. A paid order
 * moves on to EvaluateAty and the screen finishes; a reported failure sends a cancel request.
 */
package cynemex.yueyue.ride.passenger.ui;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.demo.AlipayUtils;
import com.talvedex.WxPayUtils;
import com.talvedex.bean.WxpayBean;
import com.talvedex.bean.WxpayInfo;

import java.util.IdentityHashMap;
import java.util.List;

import cynemex.ride.base.BaseActivity;
import cynemex.ride.base.BaseBean;
import cynemex.ride.base.IConstants;
import cynemex.ride.base.ResponseCallback;
import cynemex.ride.utils.AlertUtils;
import cynemex.ride.utils.LogUtils;
import cynemex.ride.utils.RequestUtils;
import cynemex.ride.utils.StringUtil;
import cynemex.ride.utils.ToastUtils;
import cynemex.userframe.user.utils.AnimUtils;
import cynemex.userframe.user.utils.OrderPayUtils;
import cynemex.yueyue.ride.R;
import cynemex.yueyue.ride.evaluate.EvaluateAty;
import cynemex.yueyue.ride.passenger.bean.AlipayBean;
import cynemex.yueyue.ride.passenger.bean.CouponBean;
import cynemex.yueyue.ride.passenger.bean.CouponInfo;
import cynemex.yueyue.ride.passenger.bean.OrderInfo;
import cynemex.yueyue.ride.utils.CouponUtils;
import cynemex.yueyue.ride.utils.OrderUtils;
import cynemex.yueyue.ride.utils.TextUtils;

public class PayAty extends BaseActivity {
    private View parent, laySelect, layPay, tvComplete, mLoading;
    private TextView tvPrice, tvSelect, tvPay;
    private ImageView loadImg;
    private OrderInfo orderInfo;
    private CouponInfo info;
    /**
     * Amounts are whole ints: price comes from the order, coupon from the selected CouponInfo (0
     * when none), and pay is price minus coupon, floored at 0.
     */
    private int price, coupon, pay;
    /**
     * Set for 400 ms after any pay button press, so repeated taps in that window are ignored by
     * all three buttons.
     */
    private boolean ifPressed;
    private List<CouponInfo> couponList;

    /**
     * The order travels as a serializable extra under "OrderInfo", which initData reads back.
     */
    public static void actionStart(Context context, OrderInfo orderInfo) {
        Intent intent = new Intent(context, PayAty.class);
        intent.putExtra("OrderInfo", orderInfo);
        context.startActivity(intent);
    }

    /**
     * Receives payment results through OrderPayUtils: what 4 is handled as success and what 8 as
     * failure, and any other code is ignored.
     */
    private Handler payHanlder = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 4) {
                ToastUtils.getInstance().toast("支付成功");
                // Recomputed here because the coupon may have changed since setDisplay; e.g. price
                // 30 and coupon 50 give -20, which is clamped to 0.
                pay = price - coupon;
                if (pay < 0)
                    pay = 0;
                // The order must have at least one driver, since the first driver's id is passed
                // on together with the amount actually paid.
                EvaluateAty.actionStart(PayAty.this, orderInfo.getDriver().get(0).getId(), orderInfo.getId(), String.valueOf(pay));
                OrderUtils.getInstance().onPayed(orderInfo.getId(), false);
                finish();
            } else if (msg.what == 8) {
                ToastUtils.getInstance().toast("支付失败");
                // Asks the server to cancel this order's pending payment; the callback ignores
                // both outcomes, so nothing on screen changes.
                cancelPay();
            }
        }
    };

    private void cancelPay() {
        Class<BaseBean> c = BaseBean.class;
        String serviceUri = "http://203.0.113.10/RideServer/api/pay/cancel";
        IdentityHashMap<String, String> map = new IdentityHashMap<>();
        map.put("orderId", orderInfo.getId());
        RequestUtils.requestData(0, serviceUri, 2, c, new ResponseCallback() {
            @Override
            public void getResponse(BaseBean baseBean) {

            }

            @Override
            public void getFail() {

            }
        }, map, PayAty.this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parent = getLayoutInflater().inflate(R.layout.activity_pay, null);
        setContentView(parent);
        // Registered before any request starts so results reach payHanlder; onDestroy clears it
        // again.
        OrderPayUtils.getInstance().setListener(payHanlder);
        // initUI must run first because initData writes to tvPrice and the coupon callback writes
        // to tvSelect, layPay and tvComplete.
        initUI();
        initData();
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the loading spinner on every resume; hideLoading later hides its container.
        AnimUtils.rotateAnim(loadImg, this);
    }

    @Override
    protected void onDestroy() {
        AnimUtils.clearAnim(loadImg);
        super.onDestroy();
        // Removing the listener keeps later payment results from reaching a finished activity.
        OrderPayUtils.getInstance().setListener(null);
    }

    private void initData() {
        orderInfo = (OrderInfo) getIntent().getSerializableExtra("OrderInfo");
        // price stays fixed for the screen's lifetime, and every pay value is derived from it.
        price = orderInfo.getPrice();
        TextUtils.setCouponPrice(tvPrice, String.valueOf(price));
    }

    private void getData() {
        Class<CouponBean> c = CouponBean.class;
        String serviceUri = "http://203.0.113.10/RideServer/api/passenger/couponList";
        IdentityHashMap<String, String> map = new IdentityHashMap<>();
        // The empty map sends no parameters; the reply goes to callBack, which hides the loading
        // view on both success and failure.
        RequestUtils.requestData(0, serviceUri, 1, c, callBack, map, this);
    }

    private ResponseCallback callBack = new ResponseCallback() {
        @Override
        public void getResponse(BaseBean baseBean) {
            CouponBean bean = (CouponBean) baseBean;
            List<CouponInfo> list = bean.getData();
            couponList = CouponUtils.getList(list);
            // With no coupons only the label changes; setDisplay is not called, so coupon, pay and
            // the pay row keep their initial state.
            if (couponList.size() < 1) {
                TextUtils.setText(tvSelect, R.string.pay_null);
                tvSelect.setSelected(false);
            } else {
                // The first list entry becomes the default coupon and is sent with any payment
                // request unless the user cancels it.
                info = couponList.get(0);
                setDisplay(info);
            }
            hideLoading();
        }

        @Override
        public void getFail() {
            hideLoading();
        }
    };

    private void hideLoading() {
        mLoading.setVisibility(View.GONE);
    }

    private void initUI() {
        showModuleTitle(R.string.pay_title);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = wm.getDefaultDisplay().getWidth();
        // The select row is sized to 60% of the screen width; e.g. a 1080 px display gives 648 px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth * 6 / 10, LinearLayout.LayoutParams.WRAP_CONTENT);
        laySelect = findViewById(R.id.laySelect);
        laySelect.setLayoutParams(params);
        laySelect.setOnClickListener(this);
        layPay = findViewById(R.id.layPay);
        tvPrice = (TextView) findViewById(R.id.tvPrice);
        tvSelect = (TextView) findViewById(R.id.tvSelect);
        tvPay = (TextView) findViewById(R.id.tvPay);
        tvComplete = findViewById(R.id.tvComplete);
        mLoading = findViewById(R.id.layLoading);
        loadImg = (ImageView) findViewById(R.id.loadImg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.laySelect:
                CouponAty.actionStart(this, true);
                break;
        }
    }

    /**
     * Settles the order with the coupon alone (sent only when one is selected) and no payment
     * library; on success it goes straight to evaluation and marks the order paid.
     */
    public void btnComplete(View v) {
        if (!ifPressed) {
            ifPressed = true;
            // Clears the shared guard after 400 ms; a tap inside that window on any pay button
            // does nothing.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ifPressed = false;
                }
            }, 400);
            String serviceUri = "http://203.0.113.10/RideServer/api/pay/coupon";
            Class<BaseBean> c = BaseBean.class;
            IdentityHashMap<String, String> map = new IdentityHashMap<>();
            map.put("orderId", orderInfo.getId());
            if (info != null)
                map.put("couponId", info.getId());
            RequestUtils.requestDataWithLoading(0, serviceUri, 2, c, new ResponseCallback() {
                @Override
                public void getResponse(BaseBean baseBean) {
                    // The loading dialog opened by requestDataWithLoading is closed on both
                    // success and failure.
                    AlertUtils.dismissDailog();
                    ToastUtils.getInstance().toast("支付成功");
                    // Unlike the handler path, no paid amount is passed to the evaluation screen.
                    EvaluateAty.actionStart(PayAty.this, orderInfo.getDriver().get(0).getId(), orderInfo.getId());
                    OrderUtils.getInstance().onPayed(orderInfo.getId(), false);
                    finish();
                }

                @Override
                public void getFail() {
                    AlertUtils.dismissDailog();
                }
            }, map, PayAty.this);
            umengOnEvent(R.string.passengerpay_free);
        }
    }

    /**
     * Fetches a trade URL for the order and coupon and hands it to AlipayUtils; this method itself
     * neither finishes the screen nor marks the order paid.
     */
    public void btnAlipay(View v) {
        if (!ifPressed) {
            ifPressed = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ifPressed = false;
                }
            }, 400);
            String serviceUri = "http://203.0.113.10/RideServer/api/pay/alipay/tradeUrl";
            Class<AlipayBean> c = AlipayBean.class;
            IdentityHashMap<String, String> map = new IdentityHashMap<>();
            map.put("orderId", orderInfo.getId());
            if (info != null)
                map.put("couponId", info.getId());
            RequestUtils.requestDataWithLoading(0, serviceUri, 1, c, new ResponseCallback() {
                @Override
                public void getResponse(BaseBean baseBean) {
                    AlertUtils.dismissDailog();
                    AlipayBean bean = (AlipayBean) baseBean;
                    String tradeUrl = bean.getData().getTradeUrl();
                    // An empty trade URL is only logged, so the user stays on this screen with no
                    // message.
                    if (StringUtil.isNotEmpty(tradeUrl))
                        AlipayUtils.getInstance(PayAty.this).pay(tradeUrl);
                    else
                        LogUtils.log("btnAlipay--tradeUrl为空，检查数据");
                }

                @Override
                public void getFail() {
                    AlertUtils.dismissDailog();
                }
            }, map, PayAty.this);
            umengOnEvent(R.string.passengerpay_alipay);
        }
    }

    public void btnWechat(View v) {
        if (!ifPressed) {
            ifPressed = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ifPressed = false;
                }
            }, 400);
            // The Wi-Fi address is sent as spbillCreateIp; when there is none, the loopback
            // address is used so the parameter is never empty.
            String spbillCreateIp = getIp();
            if (StringUtil.isEmpty(spbillCreateIp))
                spbillCreateIp = "127.0.0.1";
            String serviceUri = "http://203.0.113.10/RideServer/api/pay/wx/tradeUrl";
            Class<WxpayBean> c = WxpayBean.class;
            IdentityHashMap<String, String> map = new IdentityHashMap<>();
            map.put("orderId", orderInfo.getId());
            if (info != null)
                map.put("couponId", info.getId());
            map.put("spbillCreateIp", spbillCreateIp);
            RequestUtils.requestDataWithLoading(0, serviceUri, 1, c, new ResponseCallback() {
                @Override
                public void getResponse(BaseBean baseBean) {
                    WxpayBean bean = (WxpayBean) baseBean;
                    // This local info shadows the selected-coupon field inside the callback.
                    WxpayInfo info = bean.getData();
                    if (info != null) {
                        WxPayUtils.getInstance(PayAty.this).pay(info);
                    } else
                        LogUtils.log("btnWechat--info为空，检查数据");
                    // Here the dialog closes after the pay call, whereas the Alipay path closes it
                    // first.
                    AlertUtils.dismissDailog();
                }

                @Override
                public void getFail() {
                    AlertUtils.dismissDailog();
                }
            }, map, PayAty.this);
            umengOnEvent(R.string.passengerpay_wechat);
        }
    }

    /**
     * Returns null when Wi-Fi reports address 0.
     */
    private String getIp() {
        WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        //从wifi获取ip地址
        int ipAddress = wifiInfo.getIpAddress();
        LogUtils.log("ip = " + ipAddress);
        String ip = null;
        if (ipAddress != 0) {
            // The int holds the first octet in its lowest byte, and masking each shift with 0xff
            // strips sign bits; e.g. 0x04030201 becomes 1.2.3.4.
            ip = (new StringBuilder()).append(ipAddress & 0xff).append(".").append(ipAddress >> 8 & 0xff).append(".")
                    .append(ipAddress >> 16 & 0xff).append(".").append(ipAddress >> 24 & 0xff).toString();
        }
        return ip;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 6 is handled: Cancel clears the coupon, Select applies the returned
        // one, and other result codes leave the current choice.
        if (requestCode == 6) {
            if (resultCode == IConstants.Action.Cancel) {
                info = null;
                setDisplay(info);
            } else if (resultCode == IConstants.Action.Select) {
                // The returned intent must carry a CouponInfo under "CouponInfo".
                info = (CouponInfo) data.getSerializableExtra("CouponInfo");
                setDisplay(info);
            }
        }
    }

    /**
     * Keeps coupon, pay and the labels in step. With no coupon the pay row is hidden and pay
     * equals price. With a coupon, e.g. price 30 and money "10", coupon is 10 and tvPay shows 20.
     */
    private void setDisplay(CouponInfo info) {
        if (info == null) {
            coupon = 0;
            layPay.setVisibility(View.GONE);
            laySelect.setSelected(false);
            TextUtils.setText(tvSelect, R.string.pay_unuse);
            pay = price - coupon;
            if (pay < 0)
                pay = 0;
            setTvComplete(pay);
        } else {
            // getMoney must parse as a decimal integer, or Integer.valueOf throws
            // NumberFormatException.
            coupon = Integer.valueOf(info.getMoney());
            layPay.setVisibility(View.VISIBLE);
            laySelect.setSelected(true);
            TextUtils.setAppendText(tvSelect, R.string.pay_coupon, String.valueOf(coupon));
            pay = price - coupon;
            if (pay < 0)
                pay = 0;
            setTvComplete(pay);
            TextUtils.setCouponPrice(tvPay, String.valueOf(pay));
        }
    }

    private void setTvComplete(int pay) {
        // The Complete button shows only when nothing is left to pay, such as when the coupon is
        // worth at least the fare.
        if (pay <= 0) {
            tvComplete.setVisibility(View.VISIBLE);
        } else {
            tvComplete.setVisibility(View.GONE);
        }
    }
}
