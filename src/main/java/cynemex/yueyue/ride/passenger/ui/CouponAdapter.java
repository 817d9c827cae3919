/*
 * ListView adapter that shows CouponInfo rows owned by a CouponAty. getView inflates or reuses a
 * row through a ViewHolder, then fills in the name, the price through TextUtils.setCouponPrice,
 * and an expiry text whose value is coloured orange. Row clicks pass the coupon back to
 * CouponAty.selectCoupon only when the adapter was built in select mode. setData replaces the list
 * contents in place and refreshes the view.
 */
package cynemex.yueyue.ride.passenger.ui;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cynemex.yueyue.ride.R;
import cynemex.yueyue.ride.passenger.bean.CouponInfo;
import cynemex.yueyue.ride.utils.TextUtils;

public class CouponAdapter extends BaseAdapter {
    private CouponAty mContext;
    private LayoutInflater inflater;
    private ArrayList<CouponInfo> dataList;
    /**
     * Milliseconds in one day, used by getDay to turn a time span into whole days.
     */
    private static final int TIME = 86400000;
    /**
     * When false, rows still get a click listener, but tapping does nothing.
     */
    private boolean isSelect;
    /**
     * A single params object shared by every row's price layout, so all rows get the same sizing.
     */
    private LinearLayout.LayoutParams params;

    public CouponAdapter(CouponAty context, ArrayList<CouponInfo> dataList,
            boolean isSelect, LinearLayout.LayoutParams params) {
        this.mContext = context;
        // The caller's list is kept, not copied; setData clears and refills this same list, so the
        // caller sees the change.
        this.dataList = dataList;
        inflater = LayoutInflater.from(context);
        this.isSelect = isSelect;
        this.params = params;
    }

    @Override
    public int getCount() {
        // A null list shows as empty here, but setData needs a non-null list because it calls
        // clear on it.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public CouponInfo getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates with no parent on first use; recycled rows reuse the holder stored in the tag
        // so their views are not looked up again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_coupon_item, null);
            holder = new ViewHolder();
            findView(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CouponInfo info = getItem(position);
        setViewDisplay(holder, info, position);
        // A fresh listener is bound on every call, so a recycled row always acts on the coupon now
        // at its position.
        setClickListener(holder, info, position);
        return convertView;
    }

    private void setClickListener(ViewHolder holder, final CouponInfo info,
            int position) {
        holder.layItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isSelect) {
                    mContext.selectCoupon(info);
                }
            }
        });
    }

    private void setViewDisplay(ViewHolder holder, CouponInfo info,
            int position) {
        // Only the first row shows the divider, because recycled rows must have it reset to GONE
        // explicitly.
        if (position == 0) {
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.GONE);
        }
        holder.layPrice.setLayoutParams(params);
        holder.tvName.setText(info.getName());
        TextUtils.setCouponPrice(holder.tvPrice, info.getMoney());
        // Passes the raw expire-time value as text to setCouponTime.
        setCouponTime(holder.tvTime, info.getUseExpireTime() + "");
    }

    public void setData(List<CouponInfo> list) {
        // Clearing first means duplicates from the old contents never remain; an empty list leaves
        // the adapter empty.
        dataList.clear();
        dataList.addAll(list);
        notifyDataSetChanged();
    }

    private void findView(ViewHolder holder, View layout) {
        holder.divider = layout.findViewById(R.id.divider);
        holder.layItem = layout.findViewById(R.id.layItem);
        holder.layPrice = layout.findViewById(R.id.layPrice);
        holder.tvPrice = (TextView) layout.findViewById(R.id.tvPrice);
        holder.tvName = (TextView) layout.findViewById(R.id.tvName);
        holder.tvTime = (TextView) layout.findViewById(R.id.tvTime);
    }

    class ViewHolder {
        View divider;
        View layItem;
        View layPrice;
        TextView tvPrice;
        TextView tvName;
        TextView tvTime;
    }

    /**
     * 设置红包有效期
     */
    public void setCouponTime(TextView tv, String day) {
        // Fills the value into the formatted resource string, then finds it again to colour it.
        String str = mContext.getString(R.string.coupon_time, day);
        // indexOf finds the first occurrence, so if the same digits also appear earlier in the
        // template, that earlier span is coloured.
        int start = str.indexOf(day);
        int end = start + day.length();
        SpannableStringBuilder style = new SpannableStringBuilder(str);
        int color = mContext.getResources().getColor(R.color.orange_text_color);
        style.setSpan(new ForegroundColorSpan(color), start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(style);
    }

    /**
     * 根据截止时间计算剩余天数
     */
    private String getDay(long endTime) {
        long currentTime = System.currentTimeMillis();
        // Remaining time in milliseconds; zero or less returns "0".
        long time = endTime - currentTime;
        String s;
        if (time <= 0) {
            s = "0";
        } else {
            // Whole days are rounded down, then 1 is added. For example, 1.5 days (129600000 ms)
            // gives 1 + 1 = 2, and exactly one day (86400000 ms) also gives 2.
            int day = (int) (time / TIME) + 1;
            s = day + "";
        }
        return s;
    }

}
