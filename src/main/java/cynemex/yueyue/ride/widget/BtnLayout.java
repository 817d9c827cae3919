/*
 * Shows the action bar under a passenger's order: a share row plus up to two buttons whose text
 * and actions both depend on the order's numeric status. setStatus stores the order and parses its
 * status, then sets share-row and button visibility. Later clicks read that stored order and
 * status to open payment, evaluation, resend or edit flows, or to post a cash-payment request.
 * Clicks are debounced through the shared ifPressed flag. The hosting context must be a
 * BaseActivity, and sharing also needs it to be a PassengerOrderAty.
 */
package cynemex.yueyue.ride.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.IdentityHashMap;

import cynemex.ride.base.BaseActivity;
import cynemex.ride.base.BaseBean;
import cynemex.ride.base.ResponseCallback;
import cynemex.ride.utils.AlertUtils;
import cynemex.ride.utils.RequestUtils;
import cynemex.userframe.share.ui.SharePopup;
import cynemex.userframe.user.utils.ConfigUtils;
import cynemex.yueyue.ride.R;
import cynemex.yueyue.ride.driver.bean.DriverInfo;
import cynemex.yueyue.ride.evaluate.EvaluateActivity;
import cynemex.yueyue.ride.evaluate.EvaluateAty;
import cynemex.yueyue.ride.order.ui.PassengerOrderAty;
import cynemex.yueyue.ride.passenger.bean.OrderInfo;
import cynemex.yueyue.ride.passenger.ui.PayAty;
import cynemex.yueyue.ride.utils.AgainUtils;
import cynemex.yueyue.ride.utils.OrderUtils;
import cynemex.yueyue.ride.utils.TextUtils;

public class BtnLayout extends LinearLayout implements View.OnClickListener {

    private BaseActivity mContext;
    private OrderInfo info;
    private int status;
    private ViewHolder holder;
    private SharePopup sharePop;
    /**
     * True for 400 ms after an accepted click; onClick drops every click while it is set.
     */
    private boolean ifPressed;

    public BtnLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The cast throws ClassCastException unless the inflating context is a BaseActivity; every
        // later analytics call and screen launch goes through this reference.
        mContext = (BaseActivity) context;
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as root attaches the layout's children directly to this view, so the
        // findViewById calls below search them.
        View v = LayoutInflater.from(context).inflate(R.layout.layout_btn, this);
        ((TextView)v.findViewById(R.id.tvShare)).setText(R.string.order_btn_share2);
        holder = new ViewHolder();
        holder.layShare = v.findViewById(R.id.layShare);
        holder.btnShare = v.findViewById(R.id.btnShare);
        holder.btnShare.setOnClickListener(this);
        holder.layBtn = v.findViewById(R.id.layBtn);
        holder.btn1 = (Button) v.findViewById(R.id.btn1);
        holder.btn2 = (Button) v.findViewById(R.id.btn2);
        holder.btn1.setOnClickListener(this);
        holder.btn2.setOnClickListener(this);
    }

    /**
     * Must run before any click is handled, because every click path reads info and status.
     * Integer.valueOf throws NumberFormatException if the status string is not numeric.
     */
    public void setStatus(OrderInfo info) {
        this.info = info;
        this.status = Integer.valueOf(info.getStatus());
        setShareLay(status);
        setBtnLay(status);
    }

    private void setShareLay(int status) {
        // Statuses 0 and 1 always hide the share row; for any other status, visibility is left to
        // ConfigUtils.setCouponDisplay.
        if (status == 0 || status == 1) {
            holder.layShare.setVisibility(GONE);
        } else {
            ConfigUtils.setCouponDisplay(mContext, holder.layShare);
        }
    }

    /**
     * btn2 is made visible only for statuses 5 and 8, the only statuses btn2() acts on. For
     * example, status 10 shows the bar with btn1 alone, and status 3 hides the whole bar.
     */
    private void setBtnLay(int status) {
        if (status == 5) {//待支付
            holder.layBtn.setVisibility(VISIBLE);
            holder.btn2.setVisibility(VISIBLE);
            TextUtils.setText(holder.btn1, R.string.order_btn_pay1);
            TextUtils.setText(holder.btn2, R.string.order_btn_pay2);
        } else if (status == 10) {//待评价
            holder.layBtn.setVisibility(VISIBLE);
            holder.btn2.setVisibility(GONE);
            TextUtils.setText(holder.btn1, R.string.order_btn_evaluate);
        } else if (status == 11) {//无司机接单
            holder.layBtn.setVisibility(VISIBLE);
            holder.btn2.setVisibility(GONE);
            TextUtils.setText(holder.btn1, R.string.order_btn_resend);
        } else if (status == 8){
            holder.layBtn.setVisibility(VISIBLE);
            holder.btn2.setVisibility(VISIBLE);
            TextUtils.setText(holder.btn1, R.string.order_btn_again1);
            TextUtils.setText(holder.btn2, R.string.order_btn_again2);
        } else {//其他
            holder.layBtn.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Debounce: the first click sets the flag, and a Handler on the current thread's looper
        // clears it 400 ms later, so a second tap inside that window does nothing.
        if (ifPressed) return;
        ifPressed = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ifPressed = false;
            }
        }, 400);

        switch (v.getId()) {
            case R.id.btnShare://分享
                share(status);
                break;
            case R.id.btn1://左边的按钮
                btn1(status);
                break;
            case R.id.btn2://右边的按钮
                btn2(status);
                break;
            case R.id.btnEvaluate://评价
                String driverId = info.getDriver().get(0).getId();
                String orderId = info.getId();
                EvaluateActivity.actionStartfromDetail(mContext, driverId, orderId);
                mContext.umengOnEvent(R.string.passengerdetail_judge);
                break;
            default:
                break;
        }
    }

    private void share(int status) {
        // The cast requires the host activity to be a PassengerOrderAty. Any message the popup
        // sends to this handler dismisses it and drops the reference, so each share click builds a
        // new popup.
        sharePop = new SharePopup(mContext,
                ((PassengerOrderAty)mContext).getParentView(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                int what = msg.what;
                sharePop.getView().dismiss();
                sharePop = null;
            }
        }, false);
        sharePop.showPopup();
    }

    /**
     * For statuses 11 and 8, a resend happens only when OrderUtils.judgeOrdering returns true.
     * Status 10 reads the first driver, so the order's driver list must be non-empty.
     */
    private void btn1(int status) {
        if (status == 5) {//待支付
            PayAty.actionStart(mContext, info);
            mContext.umengOnEvent(R.string.passengerdetail_pay);
        } else if (status == 10) {//待评价
            String driverId = info.getDriver().get(0).getId();
            String orderId = info.getId();
            EvaluateAty.actionStart(mContext, driverId, orderId);
        } else if (status == 11 || status == 8) {//无司机接单
            if (OrderUtils.getInstance().judgeOrdering(mContext)) {
                AgainUtils.getInstance().sendAgain();
            }
        }
    }

    /**
     * Status 5 asks for confirmation first. cashPay runs only from the listener passed to the
     * dialog, while the analytics event is logged as soon as the dialog is shown.
     */
    private void btn2(int status) {
        if (status == 5) {
            AlertUtils.showDialog(mContext, R.string.pay_offline_text, R.string.detail_no, R.string.detail_yes,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cashPay();
                        }
                    });
            mContext.umengOnEvent(R.string.passengerdetail_payoffline);
        } else if (status == 8) {
            AgainUtils.getInstance().editAgain();
        }
    }

    private void cashPay() {
        // The map carries the single orderId parameter for the cash request.
        IdentityHashMap<String , String> map = new IdentityHashMap<>();
        map.put("orderId", info.getId());
        RequestUtils.requestDataWithLoading(0,
                "http://203.0.113.10/YueYueRideServer/api/passenger/cash", 2, BaseBean.class, new ResponseCallback() {
                    @Override
                    public void getResponse(BaseBean baseBean) {
                        // On success, the evaluation screen opens for the first driver, the order
                        // is marked paid through OrderUtils.onPayed, and the dialog is closed. A
                        // failure only closes the dialog and leaves the order state untouched.
                        String id = info.getDriver().get(0).getId();
                        EvaluateAty.actionStart(mContext, id, info.getId());
                        OrderUtils.getInstance().onPayed(info.getId(), true);
                        AlertUtils.dismissDailog();
                    }

                    @Override
                    public void getFail() {
                        AlertUtils.dismissDailog();
                    }
                }, map, mContext);
    }

    /**
     * Holds the view references looked up once in initView, so status updates and clicks don't
     * search the view tree again.
     */
    class ViewHolder {
        View layShare;
        View layBtn;
        View btnShare;
        Button btn1, btn2;
    }
}
