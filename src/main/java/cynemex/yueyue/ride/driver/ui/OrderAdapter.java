/*
 * Shows a driver's orders as rows in a ListView, with a grab button, the trip status and message,
 * call and status actions for each row. getView inflates or reuses a row, then setViewDisplay lays
 * it out by the adapter-wide status value and setClickListener ties its buttons to the order.
 * Several methods share state: mList holds the orders, and flagList is a parallel list of delete
 * checkboxes that only matters while editFlag is on. orderPage chooses which analytics event a
 * click logs. onItemClick and refreshInfo assume the ListView has one header row at position 0, so
 * adapter index i is list position i + 1.
 */
package cynemex.yueyue.ride.driver.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cynemex.ride.base.BaseActivity;
import cynemex.ride.config.OrderConfig;
import cynemex.ride.utils.AlertUtils;
import cynemex.ride.utils.MsgUtils;
import cynemex.ride.utils.MyBitmapUtil2;
import cynemex.ride.utils.PhoneUtils;
import cynemex.ride.utils.StringUtil;
import cynemex.ride.utils.ToastUtils;
import cynemex.ride.widgets.CircleImageView;
import cynemex.userframe.user.bean.AddressInfo;
import cynemex.userframe.user.ui.EnlargeActivity;
import cynemex.yueyue.ride.R;
import cynemex.yueyue.ride.passenger.bean.OrderInfo;
import cynemex.yueyue.ride.utils.GrabUtils;
import cynemex.yueyue.ride.utils.JudgeUtils;
import cynemex.yueyue.ride.utils.OtherUtils;
import cynemex.yueyue.ride.utils.TextUtils;

/**
 * 约乘车主列表订单的Adapter
 */
public class OrderAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    /**
     * Every constructor casts the given Context to BaseActivity, so the adapter must be built from
     * a BaseActivity or a ClassCastException is thrown.
     */
    private BaseActivity mContext;
    private List<OrderInfo> mList;
    private LayoutInflater mInflater;
    /**
     * Shared across getView calls; findView fills this field rather than its holder parameter, so
     * getView assigns it before calling findView.
     */
    ViewHolder taskHolder = null;
    /**
     * Chooses the row layout: 1 or 2 shows the grab button and advice price, 3 shows the status
     * area and action buttons. Any other value runs neither branch, so those views keep their
     * inflated or previously bound visibility.
     */
    private int status;
    /**
     * 1 selects the drivermyorder_* events and 2 the driverhistory_* events; any other value logs
     * the plain driver_* events.
     */
    private int orderPage;

    /**
     * flagList is not sized here, so until setFlagList or setHistoryData fills it, rows show the
     * unchecked icon and edit-mode taps return early.
     */
    public OrderAdapter(Context mContext, List<OrderInfo> data, int status) {
        this.mContext = (BaseActivity) mContext;
        this.mList = data;
        this.status = status;
        mInflater = (LayoutInflater) mContext.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Only swaps the references; the caller must call notifyDataSetChanged and keep flagList the
     * same length as the new list.
     */
    public void setData(List<OrderInfo> list, int status) {
        this.mList = list;
        this.status = status;
    }

    /**
     * mList stays null here, so getCount reports 0 until setData supplies a list.
     */
    public OrderAdapter(Context mContext) {
        this.mContext = (BaseActivity) mContext;
        mInflater = (LayoutInflater) mContext.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
    }

    private boolean isFirstTemp;
    /**
     * Index i holds the checked state of mList row i in edit mode; getSelected reads the two lists
     * by the same index.
     */
    private List<Boolean> flagList = new ArrayList<>();
    /**
     * Edit mode shows the delete checkboxes and turns a row tap into a checkbox toggle instead of
     * opening the order.
     */
    private boolean editFlag;

    public void setFirstTemp(boolean isFirstTemp) {
        this.isFirstTemp = isFirstTemp;
    }

    public void setPage(int orderPage) {
        this.orderPage = orderPage;
    }

    /**
     * Rows are inflated with a null parent and reused through the ViewHolder kept in the view's
     * tag.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        if(convertView == null) {
            taskHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.order_adapter0, null);
            findView(taskHolder, convertView);
            convertView.setTag(taskHolder);
        } else {
            taskHolder = (ViewHolder) convertView.getTag();
        }
        setViewDisplay(taskHolder, mList.get(position), position);
        final OrderInfo bean = mList.get(position);
        // Listeners are set again on every bind so their closures capture this row's order and
        // position, not the order a recycled view showed before.
        setClickListener(taskHolder, bean, position);
        return convertView;
    }

    private void setClickListener(ViewHolder taskHolder, final OrderInfo bean,
                                  final int position) {

        // 抢单按钮，先去判断是不是登陆和认证了
        taskHolder.getOrderBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // grabOrder checks login and validation before opening the order, so the analytics
                // event is logged even when that check stops the tap.
                grabOrder(bean);
                mContext.umengOnEvent(R.string.driver_grabasingle);
            }
        });

        // 信息按钮
        taskHolder.orderBtn1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // For example, with orderPage 1 this opens messaging to the passenger's mobile and
                // logs drivermyorder_message.
                MsgUtils.skip(mContext, bean.getPassenger().getMobile());

                if (orderPage == 1) {
                    mContext.umengOnEvent(R.string.drivermyorder_message);
                } else if (orderPage == 2) {
                    mContext.umengOnEvent(R.string.driverhistory_message);
                } else {
                    mContext.umengOnEvent(R.string.driver_message);
                }
            }
        });

        // 电话按钮
        taskHolder.orderBtn2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PhoneUtils.skip(mContext, bean.getPassenger().getMobile());

                if (orderPage == 1) {
                    mContext.umengOnEvent(R.string.drivermyorder_phone);
                } else if (orderPage == 2) {
                    mContext.umengOnEvent(R.string.driverhistory_phone);
                } else {
                    mContext.umengOnEvent(R.string.driver_phone);
                }
            }
        });

        taskHolder.userImg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The passenger is read from mList by position when the avatar is tapped, and the
                // full picture opens only when its URL is non-empty.
                if (StringUtil.isNotEmpty(mList.get(position).getPassenger().getMyFullPic())) {
                    EnlargeActivity.actionStart(mContext, mList.get(position).getPassenger().getMyFullPic());
                }
            }
        });

        // 其他订单按钮
        taskHolder.otherOrderBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The status string is parsed at click time. Status 4 labels this button as the
                // arrival action (see setStateText), and confirming the dialog reports arrival for
                // the order id. Status 8 or 12 makes it the other-order button.
                if (Integer.valueOf(bean.getStatus()) == 4) {
                    AlertUtils.showDialog(mContext, R.string.detail_arrived, R.string.detail_no, R.string.detail_yes, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            GrabUtils.getInstance().arrived(mContext, bean.getId());
                        }
                    });

                    // Logged as soon as the dialog opens, whether or not the driver confirms.
                    mContext.umengOnEvent(R.string.drivermyorder_arrived);
                } else {
                    OtherUtils.getInstance().skip(mContext);
                    mContext.umengOnEvent(R.string.drivermyorder_other);
                }
            }
        });
    }

    /**
     * Fixes status at 3 and fills flagList with one false per order, so edit-mode selection lines
     * up with mList from the start.
     */
    public OrderAdapter(Context mContext, List<OrderInfo> mList) {
        this.mContext = (BaseActivity) mContext;
        this.mList = mList;
        this.status = 3;
        this.isFirstTemp = true;
        setFlagList(mList, false);
        mInflater = (LayoutInflater) mContext.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);

    }

    // 绑定view的id
    private void findView(ViewHolder holder, View convertView) {
        // Writes into the taskHolder field; getView has just pointed it at the same new holder it
        // passes in as holder.
        taskHolder.orderStatusLayout = convertView.findViewById(R.id.order_status_layout);
        taskHolder.orderStatus = (TextView) convertView.findViewById(R.id.order_status);
        taskHolder.orderHint = (TextView) convertView.findViewById(R.id.order_hint);
        taskHolder.timeDownCount = (TextView) convertView
                .findViewById(R.id.time_down_count);
        taskHolder.userImg = (CircleImageView) convertView.findViewById(R.id.user_img);
        taskHolder.userName = (TextView) convertView.findViewById(R.id.user_name);
        taskHolder.userDistance = (TextView) convertView.findViewById(R.id.user_distance);
        taskHolder.userPrice = (TextView) convertView.findViewById(R.id.user_price);
        taskHolder.userPrice2 = (TextView) convertView.findViewById(R.id.user_price2);
        taskHolder.startAddress = (TextView) convertView
                .findViewById(R.id.start_address);
        taskHolder.endAddress = (TextView) convertView.findViewById(R.id.end_address);
        taskHolder.startTime = (TextView) convertView.findViewById(R.id.start_time);
        taskHolder.getOrderBtn = (Button) convertView.findViewById(R.id.get_order_btn);
        taskHolder.btnLayout = convertView.findViewById(R.id.btnLayout);
        taskHolder.orderBtn1 = (LinearLayout) convertView.findViewById(R.id.order_btn1);
        taskHolder.orderBtn2 = (LinearLayout) convertView.findViewById(R.id.order_btn2);
        taskHolder.delItem = (ImageView) convertView.findViewById(R.id.del_item);
        taskHolder.newImg = (ImageView) convertView.findViewById(R.id.new_img);

        taskHolder.startCity = (TextView) convertView.findViewById(R.id.start_city);
        taskHolder.startArea = (TextView) convertView.findViewById(R.id.start_area);
        taskHolder.endCity = (TextView) convertView.findViewById(R.id.end_city);
        taskHolder.endArea = (TextView) convertView.findViewById(R.id.end_area);
        taskHolder.remarks = (TextView) convertView.findViewById(R.id.remarks);

        taskHolder.remarksLayout = (LinearLayout) convertView.findViewById(R.id.remarks_layout);
        taskHolder.otherOrderBtn = (Button) convertView.findViewById(R.id.other_order_btn);
        taskHolder.waitingPayLevel = (TextView) convertView.findViewById(R.id.waiting_pay_level);
    }

    /**
     * Builds the city-plus-district label: a trailing 市 is cut from the city, then the district is
     * added. For example, city 上海市 and district 浦东新区 give 上海浦东新区. A null address gives an empty
     * string, and a missing part is skipped.
     */
    private String getArea(AddressInfo addr) {
        if (addr == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        String city = addr.getCity();
        String district = addr.getDistrict();
        if (StringUtil.isNotEmpty(city)) {
            if (city.endsWith("市")) {
                city = city.substring(0, city.lastIndexOf("市"));
            }
            builder.append(city);
        }
        if (StringUtil.isNotEmpty(district)) {
            builder.append(district);
        }
        return builder.toString();
    }

    //根据订单状态设置item布局
    private void setViewDisplay(ViewHolder taskHolder, final OrderInfo bean, int position) {

        // Grab-list layout: the grab button is shown and the status area and message/phone buttons
        // are hidden.
        if (status == 1 || status == 2) {
            taskHolder.orderStatusLayout.setVisibility(View.GONE);
            taskHolder.getOrderBtn.setVisibility(View.VISIBLE);
            taskHolder.btnLayout.setVisibility(View.INVISIBLE);

            // processing 和 complete时，userDistance时隐藏
            taskHolder.userDistance.setVisibility(View.GONE);

            taskHolder.userPrice2.setVisibility(View.VISIBLE);
            // The advice price is cast to int, which truncates it, so 35.8 is shown as 35.
            TextUtils.setText(taskHolder.userPrice2, R.string.order_price_text,
                    (int) bean.getAdvicePrice(), 1.5F);

            taskHolder.otherOrderBtn.setVisibility(View.GONE);
            taskHolder.waitingPayLevel.setVisibility(View.GONE);

        } else if (status == 3) {
            taskHolder.orderStatusLayout.setVisibility(View.VISIBLE);
            taskHolder.getOrderBtn.setVisibility(View.GONE);
            // 正在进行中的那个页面，distance隐藏，price要显示
            taskHolder.userDistance.setVisibility(View.GONE);

            taskHolder.userPrice.setVisibility(View.VISIBLE);
            taskHolder.userPrice2.setVisibility(View.GONE);


            // Status-3 layout shows the agreed price in userPrice, not the advice price in
            // userPrice2.
            TextUtils.setTvPrice(taskHolder.userPrice, R.string.order_price_text,
                    bean.getPrice(), 1.5F);
            // Integer.parseInt throws on a non-numeric status string, so every order shown with
            // status 3 needs a numeric status.
            taskHolder.orderStatus.setText(OrderConfig.getStatusMessage(Integer.parseInt(mList.get(position).getStatus())));
            taskHolder.orderHint.setText(bean.getGeneral());
            taskHolder.btnLayout.setVisibility(View.VISIBLE);

            //设置其他订单和等待付款的状态
            setStateText(taskHolder.otherOrderBtn, taskHolder.waitingPayLevel, Integer.parseInt(mList.get(position).getStatus()), position);
        }

        // The avatar loads from the passenger's small picture; the tap handler opens the full
        // picture instead.
        MyBitmapUtil2.getInstance(mContext).setBitmap(taskHolder.userImg, bean.getPassenger().getMyPic());

        if (StringUtil.isNotEmpty(bean.getPassenger().getNickName())) {
            // Sex "1" adds the 先生 suffix and any other value adds 女士. With an empty nickname the
            // name text is left as it was.
            if (bean.getPassenger().getSex().equals("1")) {
                taskHolder.userName.setText(bean.getPassenger().getNickName() + "先生");
            } else {
                taskHolder.userName.setText(bean.getPassenger().getNickName() + "女士");
            }
        }

        if (StringUtil.isNotEmpty(bean.getOrigin().getAddress())) {
            // Each address is shown together with its getArea label; an empty address leaves the
            // field untouched.
            TextUtils.setText(taskHolder.startAddress, bean.getOrigin().getAddress(), getArea(bean.getOrigin()));
        }

        if (StringUtil.isNotEmpty(bean.getDest().getAddress())) {
            TextUtils.setText(taskHolder.endAddress, bean.getDest().getAddress(), getArea(bean.getDest()));
        }
        taskHolder.startTime.setText(StringUtil.getDateDetail(bean.getDepartTime()) + "");

        if (editFlag) {
            taskHolder.delItem.setVisibility(View.VISIBLE);
        } else {
            taskHolder.delItem.setVisibility(View.GONE);
        }

        // With an empty flagList every row gets the unchecked icon; otherwise position must be
        // below flagList's size.
        if (flagList != null && flagList.size() > 0 && flagList.get(position)) {
            taskHolder.delItem.setImageResource(R.drawable.delete_check_selected);
        } else {
            taskHolder.delItem.setImageResource(R.drawable.delete_check);
        }

        // The new badge appears only for newFlg "0" and never in the status-3 layout.
        if (mList.get(position).getNewFlg().equals("0") && status != 3) {
            taskHolder.newImg.setVisibility(View.VISIBLE);
        } else {
            taskHolder.newImg.setVisibility(View.GONE);

        }

        //设置备注
        if (StringUtil.isNotEmpty(mList.get(position).getRemarks())) {
            taskHolder.remarksLayout.setVisibility(View.VISIBLE);
            taskHolder.remarks.setText(mList.get(position).getRemarks());
        } else {
            taskHolder.remarksLayout.setVisibility(View.GONE);
        }
    }

    //设置其他订单和等待付款的状态
    private void setStateText(Button btn, TextView txt, int state, int position) {
        switch (state) {
            case 3:
                btn.setVisibility(View.GONE);
                txt.setVisibility(View.VISIBLE);
                txt.setText(R.string.waiting_geton_level);
                break;
            case 4:
                btn.setVisibility(View.VISIBLE);
                btn.setText(R.string.already_send_level);
                txt.setVisibility(View.GONE);
                break;
            case 5:
                btn.setVisibility(View.GONE);
                txt.setVisibility(View.VISIBLE);
                txt.setText(R.string.waiting_paying_level);
                break;
            case 10:
                btn.setVisibility(View.GONE);
                txt.setVisibility(View.GONE);
                break;
            case 6:
                btn.setVisibility(View.GONE);
                txt.setVisibility(View.GONE);
                break;
            case 12:
            case 8:
                btn.setVisibility(View.VISIBLE);
                btn.setText(R.string.other_order_level);
                txt.setVisibility(View.GONE);
                break;
            case 1:
                btn.setVisibility(View.GONE);
                txt.setVisibility(View.GONE);
                break;
            case 2:
                btn.setVisibility(View.GONE);
                txt.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Rebinds just one row in place without notifyDataSetChanged. The child index subtracts the
     * first visible position after adding one for the header. For example, with first visible 3
     * and the order at index 5, that is child 3. Rows off screen give null and are skipped. mList
     * is not updated, so a later full rebind uses the stored order again.
     */
    public void refreshInfo(ListView listView, OrderInfo bean) {
        int first = listView.getFirstVisiblePosition();
        int position = findIndex(bean);
        if (position != -1)//如果在列表中，则更新视图
        {
            View view = listView.getChildAt((position + 1) - first);
            if (view != null && view.getTag() instanceof ViewHolder) {
                ViewHolder taskHolder = (ViewHolder) view.getTag();
                setViewDisplay(taskHolder, bean, position);
                setClickListener(taskHolder, bean, position);
            }
        }
    }

    //根据订单编号 找到列表中的id
    private int findIndex(OrderInfo bean) {
        // Matches by order id and returns the first match, or -1 when the list is null or has no
        // such id.
        int ret = -1;
        if (mList != null) {
            for (int i = 0; i < mList.size(); i++) {
                String id = mList.get(i).getId();
                if (bean.getId().equals(id)) {
                    ret = i;
                    break;
                }
            }
        }
        return ret;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (editFlag) {
            // ListView positions count the header as 0, so one is subtracted to get the mList and
            // flagList index. Header and footer taps fall outside 0..size-1 and are ignored.
            position -= 1;
            if (position < 0 || position >= flagList.size()) {// 点到列表的头尾
                return;
            }
            // The tapped row's icon is updated directly along with the flag, so no full redraw is
            // needed.
            ViewHolder taskHolder = (ViewHolder) view.getTag();
            if (flagList.get(position)) {
                taskHolder.delItem.setImageResource(R.drawable.delete_check);
                flagList.set(position, false);
            } else {
                taskHolder.delItem.setImageResource(R.drawable.delete_check_selected);
                flagList.set(position, true);
            }
        } else {
            // Outside edit mode only positions 1 through size open an order; position 0 (the
            // header) and anything beyond the list are skipped.
            if (position > 0 && position <= mList.size()) {
                OrderInfo bean = mList.get(position - 1);
                grabOrder(bean);
            }
            // The detail event is logged even when the tap hit the header or footer.
            if (orderPage == 1) {
                mContext.umengOnEvent(R.string.drivermyorder_detail);
            } else if (orderPage == 2) {
                mContext.umengOnEvent(R.string.driverhistory_detail);
            } else {
                mContext.umengOnEvent(R.string.driver_detail);
            }
        }
    }

    /**
     * Opens the order detail only for a logged-in, validated driver. Otherwise it shows a toast
     * and returns.
     */
    private void grabOrder(OrderInfo bean) {

        if (!JudgeUtils.getIfLogin(mContext)) {
            ToastUtils.getInstance().toast("请先登录");
            return;
        }

        if (!JudgeUtils.getIfValidated(mContext)) {
            ToastUtils.getInstance().toast("请先认证信息");
            return;
        }

        // Status 3 opens the detail through actionStartHome, and every other status uses
        // actionStart.
        if (status == 3) {
            OrderInfoActivity.actionStartHome(mContext, bean);
        } else {
            OrderInfoActivity.actionStart(mContext, bean);
        }
    }

    @Override
    public int getCount() {
        // Reports 0 for a null or empty list, so the ListView shows nothing until data arrives.
        return mList == null || mList.isEmpty() ? 0 : mList.size();
    }

    @Override
    public Object getItem(int arg0) {
        return mList.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // Uses the position as the id, so ids are not stable across changes to the list.
        return arg0;
    }

    /**
     * Holds each row's child views, looked up once when the row is inflated and reused on every
     * later bind.
     */
    class ViewHolder {

        View orderStatusLayout;
        TextView orderStatus;
        TextView orderHint;
        TextView timeDownCount;
        CircleImageView userImg;
        TextView userName;
        TextView userDistance;
        TextView userPrice;
        TextView userPrice2;
        TextView startAddress;
        TextView endAddress;
        TextView startTime;
        Button getOrderBtn;
        LinearLayout orderBtn1;
        LinearLayout orderBtn2;
        View btnLayout;
        ImageView delItem;
        ImageView newImg;

        TextView startCity;
        TextView startArea;
        TextView endCity;
        TextView endArea;

        TextView remarks;
        LinearLayout remarksLayout;
        Button otherOrderBtn;
        TextView waitingPayLevel;
    }

    // 设置历史记录
    public void setHistoryData(List<OrderInfo> list, boolean isAdd) {
        if (!isAdd) {
            mList.clear();
        }
        mList.addAll(list);
        setFlagList(list, isAdd);
        notifyDataSetChanged();
    }

    //设置选中标示
    private void setFlagList(List<OrderInfo> mlist, boolean isAdd) {
        if (!isAdd) {
            flagList.clear();
        }
        for (int i = 0; i < mlist.size(); i++) {
            flagList.add(false);
        }
    }

    //获取勾选的id
    public List<String> getSelected() {
        List<String> stringList = new ArrayList<>();
        for (int i = 0; i < flagList.size(); i++) {
            if (flagList.get(i)) {
                stringList.add(mList.get(i).getId());
            }
        }
        return stringList;
    }

    /**
     * Replaces the selection list with the caller's object itself; it must have one entry per
     * order in mList.
     */
    public void setFlagList(List<Boolean> flagList) {
        this.flagList = flagList;
    }

    /**
     * Clears every selection both when entering and when leaving edit mode, then redraws so the
     * checkboxes show or hide.
     */
    public void setEditFlag(boolean editFlag) {
        this.editFlag = editFlag;

        for (int i = 0; i < flagList.size(); i++) {
            flagList.set(i, false);
        }
        notifyDataSetChanged();
    }
}
