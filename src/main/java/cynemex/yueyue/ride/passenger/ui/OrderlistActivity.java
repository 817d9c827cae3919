/*
 * Shows the passenger's paged order list with pull-to-refresh, reloading page 1 every time the
 * screen resumes. A header pull reloads page 1 and a footer pull requests the next page. The
 * refresh field records which of these is pending, so getResponse knows whether to replace or
 * append rows. getResponse dispatches on request code: a cancel result reloads the list and hands
 * the returned home data to OrderUtils, a detail result updates or removes a single row, and any
 * other response is treated as a page of orders. The order-status listener is registered with
 * OrderUtils in onCreate and cleared in onDestroy.
 */
package cynemex.yueyue.ride.passenger.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.List;

import cynemex.ride.base.BaseBean;
import cynemex.ride.base.PullToRefreshListViewActivity;
import cynemex.ride.widgets.PullToRefreshView;
import cynemex.userframe.user.utils.AnimUtils;
import cynemex.yueyue.ride.R;
import cynemex.yueyue.ride.order.bean.OrderDetailBean;
import cynemex.yueyue.ride.passenger.bean.OrderInfo;
import cynemex.yueyue.ride.passenger.bean.OrderListBean;
import cynemex.yueyue.ride.passenger.bean.PassengerHomeBean;
import cynemex.yueyue.ride.utils.OrderUtils;
import cynemex.yueyue.ride.widget.CancelPopup;

public class OrderlistActivity extends PullToRefreshListViewActivity {

    /**
     * Page last requested; set to 1 on resume, on header refresh and after a cancel, and
     * incremented by a footer refresh before the request goes out.
     */
    private int nowPage = 1;
    private CancelPopup cancelPopup;
    private ListAdapter mAdapter;
    private int maxPage = 1;
    private View tvNull;
    private View parent;
    // 0: none, 1: header refresh, 2: footer load more
    private int refresh;
    /**
     * Only receive and cancel events act here; both ask OrderUtils for that order's detail with
     * this activity as callback, so the answer comes back through getResponse under
     * OrderUtils.DETAIL.
     */
    private OrderUtils.OnOrderStatusListener listener = new OrderUtils.OnOrderStatusListener() {

        @Override
        public void onSelect(String orderId) {

        }

        @Override
        public void onReceive(String orderId) {
            OrderUtils.getInstance().getDetailInfo(
                    OrderlistActivity.this, orderId);
        }

        @Override
        public void onSendCount(String orderId, int sendCount) {

        }

        @Override
        public void onCancel(String orderId) {
            OrderUtils.getInstance().getDetailInfo(
                    OrderlistActivity.this, orderId);
        }

        @Override
        public void onPayed(String orderId, boolean isCashpay) {

        }

        @Override
        public void onEvaluated(String orderId) {

        }
    };

    /**
     * Opens the list from any activity and applies the forward transition animation right after
     * startActivity.
     */
    public static void actionStart(Activity aty) {
        Intent intent = new Intent(aty,
                OrderlistActivity.class);
        aty.startActivity(intent);
        AnimUtils.setAnim(aty, true);
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // The root view is kept in parent because CancelPopup is shown against it.
        parent = getLayoutInflater().inflate(
                R.layout.activity_orderlist, null);
        setContentView(parent);
        showModuleTitle(R.string.order_list);

        showRefreshView();
        mAdapter = new ListAdapter(OrderlistActivity.this,
                new ArrayList<OrderInfo>());
        View view = LayoutInflater.from(this).inflate(
                R.layout.layout_list_divider, null);
        // Header and footer dividers are added before setAdapter, which older ListView versions
        // require.
        mListView.addHeaderView(view);
        mListView.addFooterView(LayoutInflater.from(this).inflate(
                R.layout.layout_list_divider, null));// 表尾另用一个 View，不与表头共用
        mListView.setAdapter(mAdapter);

        tvNull = findViewById(R.id.layoutNull);

        findViewById(R.id.btnHistory).setOnClickListener(this);
        // Cleared again in onDestroy so OrderUtils stops calling into a finished activity.
        OrderUtils.getInstance().setListListener(listener);
    }

    @Override
    protected void onDestroy() {
        OrderUtils.getInstance().setListListener(null);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each return to the screen reloads from page 1; refresh is left untouched, so with no
        // pull pending the reply replaces the rows.
        nowPage = 1;
        loadData(nowPage);
        // Starts the screen-time analytics event; the matching end call is in onPause.
        umengOnEventBegin(R.string.passengermyorder_time);
    }

    @Override
    protected void onPause() {
        super.onPause();
        umengOnEventEnd(R.string.passengermyorder_time);
    }

    private void loadData(int now) {
        IdentityHashMap<String, String> params = new IdentityHashMap<String, String>();
        params.put("nowPage", String.valueOf(now));
        requestData(0, "http://203.0.113.10/YueYueRideServer/api/passenger/orderList", 1,
                OrderListBean.class, this, params);
    }

    /**
     * The popup's Handler receives SUBMIT with the cancel reason in msg.obj and sends the cancel
     * through OrderUtils with this activity as callback; every message, submit or not, then closes
     * the popup.
     */
    public void cancelOrder(final OrderInfo info) {
        cancelPopup = new CancelPopup(this, parent, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == CancelPopup.SUBMIT) {
                    OrderUtils.getInstance().cancelOrder(info,
                            msg.obj.toString(), OrderlistActivity.this);
                }
                hidePop();
            }
        }, info, false, false);
        cancelPopup.showPopup();
    }

    /**
     * Requires cancelPopup to be set; it is only called from the popup's own handler, after the
     * popup was created.
     */
    private void hidePop() {
        cancelPopup.getView().dismiss();
        cancelPopup = null;
    }

    @Override
    public void getResponse(BaseBean baseBean) {
        if (null != baseBean) {
            // After a cancel the list reloads from page 1, and the home data in the same response
            // is passed to OrderUtils.setHomeOrdring.
            if (baseBean.getRequestCode() == OrderUtils.CANCEL) {
                nowPage = 1;
                loadData(nowPage);
                PassengerHomeBean bean = (PassengerHomeBean) baseBean;
                OrderUtils.getInstance().setHomeOrdring(bean.getData());
            } else if (baseBean.getRequestCode() == OrderUtils.DETAIL) {
                OrderDetailBean bean = (OrderDetailBean) baseBean;
                OrderInfo info = bean.getData();
                // An order whose status string is "11" is removed from the list and the empty view
                // is rechecked against the new count; any other status redraws that row in place.
                if (info.getStatus().equals("11")) {
                    mAdapter.removeInfo(info);
                    setIfNullDisplay(mAdapter.getCount());
                } else {
                    mAdapter.refreshInfo(mListView, info);
                }

            } else {
                OrderListBean listBean = (OrderListBean) baseBean;
                maxPage = listBean.getData().getMaxPages();
                List<OrderInfo> list = listBean.getData().getOrders();
                int handling = listBean.getData().getHandlingNums();
                
                // A footer load appends to the existing rows and skips the empty-view check. Any
                // other load replaces all rows, so after paging to page 3 a header pull shows only
                // page 1 again.
                if (refresh == 2) {
                    mAdapter.addData(list, handling);
                    mPullToRefreshView.onFooterRefreshComplete();
                    refresh = 0;
                } else {
                    mAdapter.setData(list, handling);

                    if (refresh == 1) {
                        // The header is closed with a label showing the update time in the device
                        // locale.
                        mPullToRefreshView
                                .onHeaderRefreshComplete("更新于:"
                                        + new Date().toLocaleString());
                        mPullToRefreshView.onHeaderRefreshComplete();
                        refresh = 0;
                    }

                    // The empty placeholder is judged by the size of the page just received.
                    setIfNullDisplay(list);
                }
            }
        }
    }

    private void setIfNullDisplay(List<OrderInfo> list) {
        setIfNullDisplay(list.size());
    }

    /**
     * The placeholder is visible exactly when the count is zero, and hidden for any positive
     * count.
     */
    private void setIfNullDisplay(int number) {
        if (number == 0) {
            tvNull.setVisibility(View.VISIBLE);
        } else {
            tvNull.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btnHistory:
            OrderhistoryActivity.actionStart(this);
            break;
        default:
            break;
        }
    }

    @Override
    public void topLeftClick(View view) {
        // Back via the title bar and back via the system key both log the same back event and play
        // the reverse animation.
        super.topLeftClick(view);
        AnimUtils.setAnim(OrderlistActivity.this, false);
        umengOnEvent(R.string.passengermyorder_back);
    }

    public void onBackPressed() {
        umengOnEvent(R.string.passengermyorder_back);
        super.onBackPressed();
        AnimUtils.setAnim(OrderlistActivity.this, false);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        refresh = 1;
        nowPage = 1;
        loadData(nowPage);
        umengOnEvent(R.string.passengermyorder_refresh);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Marks the pending load as an append, then advances the page; with page 2 shown, the next
        // pull requests page 3 and its rows go below the current ones.
        refresh = 2;
        nowPage += 1;
        loadData(nowPage);
    }

}
