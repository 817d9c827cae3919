/*
 * Adapter for the passenger's order history list, with two row layouts chosen by order status.
 * Status "6" gets the completed-trip layout with driver name, rating and a contact button. Every
 * other status gets the in-progress layout, whose status text, price and action button depend on
 * the status code. A position-keyed map holds checkbox states for edit mode: initMap resets it to
 * all false whenever the data or the edit mode is reset, and getDeleteOrder reads it back to
 * collect the ticked orders. Item clicks either toggle the checkbox (edit mode) or open the order
 * detail screen.
 */
package cynemex.yueyue.ride.passenger.ui;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cynemex.ride.base.BaseActivity;
import cynemex.ride.utils.MsgUtils;
import cynemex.ride.utils.PhoneUtils;
import cynemex.ride.utils.StringUtil;
import cynemex.ride.utils.ToastUtils;
import cynemex.userframe.user.utils.ViewControl;
import cynemex.yueyue.ride.R;
import cynemex.yueyue.ride.driver.bean.DriverInfo;
import cynemex.yueyue.ride.evaluate.EvaluateActivity;
import cynemex.yueyue.ride.order.ui.PassengerOrderAty;
import cynemex.yueyue.ride.passenger.bean.OrderInfo;
import cynemex.yueyue.ride.utils.JudgeUtils;
import cynemex.yueyue.ride.utils.OrderUtils;
import cynemex.yueyue.ride.utils.TextUtils;

public class HistoryAdapter extends BaseAdapter implements
        AdapterView.OnItemClickListener {

    private LayoutInflater inflater;
    private ArrayList<OrderInfo> dataList;
    private BaseActivity mContext;
    /**
     * In edit mode the checkboxes are shown, resending is refused, and item clicks toggle a row's
     * check instead of opening its detail.
     */
    private boolean ifEdit;
    /**
     * Keys are data indices 0 to size-1, filled by initMap. setChecked writes entries, the two
     * display methods read them, and getDeleteOrder collects them.
     */
    private HashMap<Integer, Boolean> map; // 各位置的勾选状态

    // =========== 编辑模式，用于删除履约 ============
    public void setIfEdit(boolean ifEdit) {
        this.ifEdit = ifEdit;
        // Leaving edit mode clears every tick; entering it keeps the current map.
        if (!ifEdit) {
            initMap();
        }
        notifyDataSetChanged();
    }

    public HistoryAdapter(BaseActivity context, ArrayList<OrderInfo> dataList) {
        this.mContext = context;
        this.dataList = dataList;
        inflater = LayoutInflater.from(context);
        // The map is built here to match the starting list, so dataList must be non-null, because
        // initMap reads its size.
        initMap();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Status "6" maps to type 0 and "11" to type 1, within the two types declared above.
        int i = -1;
        if (dataList != null) {
            OrderInfo info = dataList.get(position);
            if (info.getStatus().equals("6")) {
                i = 0;
            } else if(info.getStatus().equals("11")){
                i = 1;
            }
        }
        return i;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public OrderInfo getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderInfo bean = getItem(position);
        String status = bean.getStatus();
        ViewHolder holder;

        // The layout is picked by status only when a fresh row is inflated; a recycled convertView
        // keeps its layout and its existing holder from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            if (status.equals("6")) {
                convertView = inflater.inflate(R.layout.layout_history_item,
                        null);
                findView(holder, convertView);
            } else {
                convertView = inflater.inflate(R.layout.layout_list_item_new2,
                        null);
                findView2(holder, convertView);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Binding repeats the status test used for inflation. Status "6" rows use setViewDisplay
        // and setClickListener; all others use the second pair, which reads the holder fields that
        // only findView2 fills.
        if (status.equals("6")) {
            setViewDisplay(holder, bean, position);
            setClickListener(holder, bean, position);
        } else {
            setViewDisplay2(holder, bean, position);
            setClickListener2(holder, bean, position);
        }
        return convertView;
    }

    // ======================= 设置显示数据 ==========================
    public void setData(List<OrderInfo> list) {
        // The list is refilled in place (the same object given to the constructor). Then all ticks
        // are reset, because positions now refer to different orders.
        dataList.clear();
        dataList.addAll(list);
        initMap();
        notifyDataSetChanged();
    }

    public void addData(List<OrderInfo> list){
        // Input that JudgeUtils.isEmpty rejects leaves the list and the ticks untouched. Otherwise
        // ticks on rows already shown are cleared as well.
        if (!JudgeUtils.isEmpty(list)){
            dataList.addAll(list);
            initMap();
            notifyDataSetChanged();
        }
    }

    public void setData(List<OrderInfo> list, boolean ifEdit) {
        // ifEdit is set before setData, so the redraw that setData triggers already uses the new
        // mode.
        this.ifEdit = ifEdit;
        setData(list);
    }

    // ======================== 以下履约订单 ==========================
    class ViewHolder {
        CheckBox check; // 订单选择（单选或多选）
        View layoutTitle;
        TextView tvDriver;// 司机姓名
        RatingBar rStar;// 司机星级
        TextView tvTime;// 订单时间
        TextView tvStart;// 订单起点
        TextView tvEnd;// 订单终点
        TextView tvPrice;// 订单实际成交价格
        TextView tvNote;// 备注信息
        /**
         * This is the contact button in the completed layout and the status action button in the
         * in-progress layout.
         */
        TextView btn1; // 联系方式
        TextView btn2;

        /**
         * The fields from here down are filled only by findView2.
         */
        TextView tvStatus;// 订单状态
        TextView tvGeneral;
        View layBtn;
        View btnMsg;
        View btnPhone;
    }

    private void findView(ViewHolder holder, View layout) {
        holder.check = (CheckBox) layout.findViewById(R.id.item_check);
        holder.layoutTitle = layout.findViewById(R.id.item_title);
        holder.tvDriver = (TextView) layout.findViewById(R.id.item_driver);
        holder.rStar = (RatingBar) layout.findViewById(R.id.ratingBar);
        holder.tvTime = (TextView) layout.findViewById(R.id.item_time);
        holder.tvStart = (TextView) layout.findViewById(R.id.item_start);
        holder.tvEnd = (TextView) layout.findViewById(R.id.item_end);
        holder.tvNote = (TextView) layout.findViewById(R.id.item_note);
        holder.btn1 = (TextView) layout.findViewById(R.id.item_btn1);
        holder.btn2 = (TextView) layout.findViewById(R.id.item_btn2);
        holder.tvPrice = (TextView) layout.findViewById(R.id.item_price);
    }

    private void setViewDisplay(ViewHolder holder, OrderInfo bean, int position) {
        if (ifEdit) {
            holder.check.setVisibility(View.VISIBLE);
            // The entry for this position comes from initMap or from a later setChecked toggle.
            Boolean isChecked = map.get(position);
            holder.check.setChecked(isChecked);
        } else {
            holder.check.setVisibility(View.GONE);
        }

        // The first driver in the order's driver list supplies the name and rating. With no driver
        // both are blanked, which matters because the row may be a recycled one.
        if (bean.getDriver() != null && bean.getDriver().size() != 0) {
            DriverInfo driver = bean.getDriver().get(0);
            holder.tvDriver.setText(driver.getName());
            holder.rStar.setRating((float) bean.getDriver().get(0)
                    .getHistoryScore());
        } else {
            holder.tvDriver.setText("");
            holder.rStar.setRating(0.0f);
        }

        // 设置数据
        TextUtils.setText(holder.tvTime, bean.getDepartTime());
        holder.tvStart.setText(bean.getOrigin().getAddress());
        holder.tvEnd.setText(bean.getDest().getAddress());
        TextUtils.setTvPrice(holder.tvPrice, R.string.order_price_text,
                bean.getPrice(), 1.5f);

        // 备注为空时隐藏
        if (StringUtil.isEmpty(bean.getRemarks())) {
            holder.tvNote.setVisibility(View.GONE);
            // The text is cleared as well as hidden, so a recycled row cannot carry an old remark.
            holder.tvNote.setText("");
        } else {
            holder.tvNote.setVisibility(View.VISIBLE);
            holder.tvNote.setText(bean.getRemarks());
        }
    }

    private void setClickListener(ViewHolder holder, OrderInfo bean,
                                  int position) {
        final OrderInfo orderBean = bean;
        String phone = "";
        // The phone number is resolved at bind time and captured in the final s; an order with no
        // driver leaves it empty, and a tap then shows the no-number toast.
        if (orderBean.getDriver() != null && orderBean.getDriver().size() != 0) {
            phone = orderBean.getDriver().get(0).getMobile();
        }
        final String s = phone;
        holder.btn1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (StringUtil.isEmpty(s)) {
                    Toast.makeText(mContext, "无号码", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    PhoneUtils.skip(mContext, s);
                }
                // The analytics event is logged whether or not a number was available.
                mContext.umengOnEvent(R.string.passengerhistory_contact);
            }
        });
    }

    //=================== 以下为正在履约的订单===================
    private void findView2(ViewHolder holder, View layout) {
        holder.check = (CheckBox) layout.findViewById(R.id.item_check);
        holder.layoutTitle = layout.findViewById(R.id.item_title);
        holder.tvStatus = (TextView) layout.findViewById(R.id.item_status);
        holder.tvGeneral = (TextView) layout.findViewById(R.id.item_general);
        holder.tvPrice = (TextView) layout.findViewById(R.id.item_price);
        holder.layBtn = layout.findViewById(R.id.layBtn);
        holder.btnMsg = layout.findViewById(R.id.btnMsg);
        holder.btnPhone = layout.findViewById(R.id.btnPhone);
        holder.tvTime = (TextView) layout.findViewById(R.id.item_time);
        holder.tvStart = (TextView) layout.findViewById(R.id.item_start);
        holder.tvEnd = (TextView) layout.findViewById(R.id.item_end);
        holder.tvNote = (TextView) layout.findViewById(R.id.item_note);
        holder.btn1 = (TextView) layout.findViewById(R.id.item_btn1);
        holder.btn2 = (TextView) layout.findViewById(R.id.item_btn2);
    }

    private void setViewDisplay2(ViewHolder holder, OrderInfo bean, int position) {

        if (ifEdit) {
            holder.check.setVisibility(View.VISIBLE);
            Boolean isChecked = map.get(position);
            holder.check.setChecked(isChecked);
        } else {
            holder.check.setVisibility(View.GONE);
        }

        // 设置数据
        TextUtils.setText(holder.tvTime, bean.getDepartTime());
        holder.tvStart.setText(bean.getOrigin().getAddress());
        holder.tvEnd.setText(bean.getDest().getAddress());

        // 备注为空时隐藏
        if (StringUtil.isEmpty(bean.getRemarks())) {
            holder.tvNote.setVisibility(View.GONE);
            holder.tvNote.setText("");
        } else {
            holder.tvNote.setVisibility(View.VISIBLE);
            holder.tvNote.setText(bean.getRemarks());
        }

        holder.tvGeneral.setText(bean.getGeneral());

        // 设置操作按钮是否显示
        String status = bean.getStatus();
        // The status must be numeric text here, since Integer.valueOf throws NumberFormatException
        // otherwise.
        int intStatus = Integer.valueOf(status);
        // The message/phone bar is shown for statuses 3, 4, 5, 6, 10 and 11. INVISIBLE rather than
        // GONE keeps its space in the row for the others, such as 1 or 8.
        if (intStatus == 3 || intStatus == 4 || intStatus == 5
                || intStatus == 6 || intStatus == 10 || intStatus == 11) {
            holder.layBtn.setVisibility(View.VISIBLE);
        } else {
            holder.layBtn.setVisibility(View.INVISIBLE);
        }

        // Each branch sets the price, the status text and the button order through
        // ViewControl.changeVisible. Branches that show btn1 also set its selected state
        // explicitly, because recycled rows may carry the state of another status.
        if (status.equals("1")) {
            // 等待接单
            TextUtils.setTvPrice(holder.tvPrice, R.string.order_price_text,
                    (int) bean.getAdvicePrice(), 1.5f);
            TextUtils.setText(holder.tvStatus, R.string.status_text1);
            ViewControl.changeVisible(holder.btn2, holder.btn1);
            TextUtils.setText(holder.btn1, R.string.order_cancel_new);
            holder.btn1.setSelected(true);
        } else if (status.equals("3")) {
            TextUtils.setTvPrice(holder.tvPrice, R.string.order_price_text,
                    bean.getPrice(), 1.5f);
            TextUtils.setText(holder.tvStatus, R.string.status_text3);
            ViewControl.changeVisible(holder.btn1, holder.btn2);
            TextUtils.setText(holder.btn2, R.string.status_bnt3);
        } else if (status.equals("4")) {
            TextUtils.setTvPrice(holder.tvPrice, R.string.order_price_text,
                    bean.getPrice(), 1.5f);
            TextUtils.setText(holder.tvStatus, R.string.status_text4_new);
            ViewControl.changeVisible(holder.btn1, holder.btn2);
            TextUtils.setText(holder.btn2, R.string.status_bnt4);
        } else if (status.equals("5")) {
            // 等待支付
            TextUtils.setTvPrice(holder.tvPrice, R.string.order_price_text,
                    bean.getPrice(), 1.5f);
            TextUtils.setText(holder.tvStatus, R.string.status_text5_new);
            ViewControl.changeVisible(holder.btn2, holder.btn1);
            TextUtils.setText(holder.btn1, R.string.status_bnt5);
            holder.btn1.setSelected(false);
        } else if (status.equals("6")) {
            // 已完成
        } else if (status.equals("8")) {
            // 无人接单
            holder.tvPrice.setText("");
            // An order no driver took has its price text emptied, and btn1 offers to send it
            // again.
            TextUtils.setText(holder.tvStatus, R.string.status_text8_new);
            ViewControl.changeVisible(holder.btn2, holder.btn1);
            TextUtils.setText(holder.btn1, R.string.order_send_again);
            holder.btn1.setSelected(true);
        } else if (status.equals("10")) {
            // 待评价
            TextUtils.setTvPrice(holder.tvPrice, R.string.order_price_text,
                    bean.getPrice(), 1.5f);
            TextUtils.setText(holder.tvStatus, R.string.status_text10);
            ViewControl.changeVisible(holder.btn2, holder.btn1);
            TextUtils.setText(holder.btn1, R.string.status_bnt10);
            holder.btn1.setSelected(true);
        } else if (status.equals("11")) {
            TextUtils.setTvPrice(holder.tvPrice, R.string.order_price_text,
                    bean.getPrice(), 1.5f);
            TextUtils.setText(holder.tvStatus, R.string.status_text11);
            ViewControl.changeVisible(holder.btn2, holder.btn1);
            holder.btn1.setSelected(true);
            TextUtils.setText(holder.btn1, R.string.status_bnt11);
        }
    }

    private void setClickListener2(ViewHolder holder, OrderInfo bean,
                                   int position) {
        final OrderInfo orderBean = bean;
        holder.btn1.setOnClickListener(new View.OnClickListener() {
            // Each bind creates a new listener with its own guard, so the 400 ms debounce applies
            // per listener instance.
            private boolean ifPressed;

            @Override
            public void onClick(View v) {
                if (!ifPressed){
                    ifPressed =true;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ifPressed = false;
                        }
                    }, 400);

                    // The status is read at click time from the captured order. Statuses 1, 5, 10,
                    // 8/11 and everything else go respectively to no action, payment, evaluation,
                    // resend and the trip detail.
                    String status = orderBean.getStatus();
                    if (status.equals("1")) {
                        // 等待接单，不做处理
                    } else if (status.equals("5")) {
                        // 等待支付
                        PayAty.actionStart(mContext, orderBean);
                    } else if (status.equals("10")) {
                        // 等待评价
                        String driverId = orderBean.getDriver().get(0).getId();
                        // Evaluation is keyed by the first driver's id together with the order id.
                        String orderId = orderBean.getId();
                        EvaluateActivity.actionStart(mContext, driverId, orderId);
                    } else if (status.equals("8") || status.equals("11")) {
                        // 重新发布订单
                        skipToDetailandResend(orderBean);
                    } else {
                        // 其他，跳转至行程详情
                        skipToDetail(orderBean);
                    }
                }

            }
        });

        holder.btnMsg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Message and phone buttons resolve the driver's number only when tapped, so they
                // see the order as bound.
                skipToMsg(orderBean);
            }
        });

        holder.btnPhone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                skipToPhone(orderBean);
            }
        });
    }

    /**
     * @Description 页面跳转，跳转至行程详情
     */
    private void skipToDetail(OrderInfo bean) {
        PassengerOrderAty.actionStart(mContext, bean);
    }

    /**
     * @Description 拨打司机电话
     */
    private void skipToPhone(OrderInfo bean) {
        String phone;
        // With no driver the user gets a no-number toast instead of a dialer launch.
        if (bean.getDriver() != null && bean.getDriver().size() != 0) {
            phone = bean.getDriver().get(0).getMobile();
            PhoneUtils.skip(mContext, phone);
        } else {
            Toast.makeText(mContext, "无号码", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * @Description 调用发送短信软媒体发送短信
     */
    private void skipToMsg(OrderInfo bean) {
        String phone;
        if (bean.getDriver() != null && bean.getDriver().size() != 0) {
            phone = bean.getDriver().get(0).getMobile();
            MsgUtils.skip(mContext, phone);
        } else {
            Toast.makeText(mContext, "无号码", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * @Description 跳转至行程详情以重新发布订单
     */
    private void skipToDetailandResend(OrderInfo bean) {
        if (ifEdit) {
            // 编辑状态下不能重新发布订单
            ToastUtils.getInstance().toast("编辑状态，不能重新推送订单");
        } else {
            // The resend goes ahead only when OrderUtils.judgeOrdering returns true; otherwise
            // nothing happens here.
            boolean ifOrdering = OrderUtils.getInstance().judgeOrdering(mContext);
            if (ifOrdering) {
                // 状态为11时带请求码跳转
                if (bean.getStatus().equals("11")) {
                    // Status 11 uses the overload with request code 5; status 8 opens the same
                    // screen without a request code. Both pass true.
                    PassengerOrderAty.actionStart(mContext, bean, true, 5);
                } else {
                    PassengerOrderAty.actionStart(mContext, bean, true);
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // 点击跳转订单详情
        if (ifEdit) {
            // 编辑状态下点击item切换勾选状态，否则跳转
            setChecked(view, position - 1);
        } else {
            // Both branches subtract one from the list position, so list position 1 maps to data
            // index 0.
            OrderInfo info = getItem(position -1);
            if (info.getStatus().equals("11")){
                // Status 11 opens the detail with request code 5 and false, while the resend path
                // passes true for the same status.
                PassengerOrderAty.actionStart(mContext, info,false, 5);
            }else {
                PassengerOrderAty.actionStart(mContext, info);
            }
            mContext.umengOnEvent(R.string.passengerhistory_detail);
        }
    }

    private void setChecked(View view, int pos) {
        // The holder is the tag set in getView for this row. The box is flipped and the new state
        // is stored under the data index passed in.
        ViewHolder holder = (ViewHolder) view.getTag();
        boolean checked = holder.check.isChecked();
        if (checked) {
            checked = false;
        } else {
            checked = true;
        }
        holder.check.setChecked(checked);
        map.put(pos, checked);
    }

    // 将所有位置重置为未勾选
    private void initMap() {
        // The map is created on the first call (from the constructor) and cleared on later calls,
        // so the field always refers to the same map object.
        if (map == null) {
            map = new HashMap<Integer, Boolean>();
        } else {
            map.clear();
        }
        // One false entry is added per current order; for example, three orders give {0:false,
        // 1:false, 2:false}.
        for (int i = 0; i < dataList.size(); i++) {
            map.put(i, false);
        }
    }

    /**
     * 获取需要删除的履约的履约信息集合
     */
    public ArrayList<OrderInfo> getDeleteOrder() {
        ArrayList<OrderInfo> list = new ArrayList<OrderInfo>();
        // Keys 0 to map.size()-1 match data indices because initMap fills them without gaps. For
        // example, the map {0:false, 1:true, 2:true} returns orders 1 and 2 in list order.
        for (int i = 0; i < map.size(); i++) {
            Boolean isChecked = map.get(i);
            if (isChecked != null && isChecked) {
                list.add(dataList.get(i));
            }
        }

        return list;
    }

}
