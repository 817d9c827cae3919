/*
 * Shows an order's driver list above an embedded BtnLayout. setStatus hands the order to both: the
 * BtnLayout sets up its own buttons, and the adapter gets either the order's drivers or an empty
 * list, depending on the status.
 */
package cynemex.yueyue.ride.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import cynemex.ride.base.BaseActivity;
import cynemex.yueyue.ride.R;
import cynemex.yueyue.ride.driver.bean.DriverInfo;
import cynemex.yueyue.ride.order.ui.OrderDriverAdapter;
import cynemex.yueyue.ride.passenger.bean.OrderInfo;

public class DriverLayout extends LinearLayout implements View.OnClickListener {

    private BaseActivity mContext;
    private OrderInfo info;
    private int status;
    private ViewHolder holder;

    private OrderDriverAdapter mAdapter;

    public DriverLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Throws ClassCastException unless the inflating context is a BaseActivity.
        mContext = (BaseActivity) context;
        initView(context);
    }

    private void initView(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.layout_driver_reply_new, this);
        holder = new ViewHolder();
        holder.mList = (ListView) v.findViewById(R.id.listView);
        holder.btnLayout = (BtnLayout) v.findViewById(R.id.btnLayout);

        mAdapter = new OrderDriverAdapter(mContext, new ArrayList<DriverInfo>());
        holder.mList.setAdapter(mAdapter);
        // The adapter also serves as the list's item click listener.
        holder.mList.setOnItemClickListener(mAdapter);
    }

    public void setStatus(OrderInfo info) {
        this.info = info;
        // Integer.valueOf throws NumberFormatException on a non-numeric status. The parsed value
        // must be stored before setList reads it.
        this.status = Integer.valueOf(info.getStatus());
        holder.btnLayout.setStatus(info);
        setList(info);
    }

    /**
     * The order is always passed along with the list. Drivers are shown only for statuses 3, 4, 5,
     * 6, 10 and 11. For example, an order at status 8 with drivers still gets an empty list, as
     * does a null or empty driver list at any status.
     */
    private void setList(OrderInfo info) {
        List<DriverInfo> list = info.getDriver();
        if (list == null || list.size() == 0) {//没有司机
            mAdapter.setData(new ArrayList<DriverInfo>(), info);
            return;
        }
        if (status == 3 || status == 4 || status == 5 || status == 6
        || status == 10 || status == 11) {//有司机
            mAdapter.setData(info.getDriver(), info);
        } else {
            mAdapter.setData(new ArrayList<DriverInfo>(), info);
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Caches the list and button bar looked up once in initView.
     */
    class ViewHolder {
        ListView mList;
        BtnLayout btnLayout;
    }
}
