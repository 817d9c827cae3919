/*
 * Binds passenger orders to list rows. For each row it picks the status text, the price, the
 * action button and its label from the order's numeric status string. Taps are routed to cancel,
 * pay, rate, resend, detail, call or message actions on the owning OrderlistActivity. getView
 * inflates or recycles a row, caches its views in a ViewHolder, then runs setViewDisplay and
 * setClickListener for the current order; refreshInfo reuses those two steps to redraw one visible
 * row in place. The adapter edits the list handed to its constructor, so setData, addData and
 * removeInfo change the caller's list too. Adapter positions exclude the list's header view, so
 * onItemClick and refreshInfo shift by one.
 */
package cynemex.yueyue.ride.passenger.ui;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import cynemex.ride.utils.MsgUtils;
import cynemex.ride.utils.PhoneUtils;
import cynemex.ride.utils.StringUtil;
import cynemex.userframe.user.utils.ViewControl;
import cynemex.yueyue.ride.R;
import cynemex.yueyue.ride.evaluate.EvaluateActivity;
import cynemex.yueyue.ride.order.ui.PassengerOrderAty;
import cynemex.yueyue.ride.passenger.bean.OrderInfo;
import cynemex.yueyue.ride.utils.JudgeUtils;
import cynemex.yueyue.ride.utils.OrderUtils;
import cynemex.yueyue.ride.utils.TextUtils;

/**
 * 乘客订单列表的适配器
 */
public class ListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

	private LayoutInflater inflater;

	/**
	 * Same list instance the constructor receives; it is never copied, so edits here are shared
	 * with the caller.
	 */
	private ArrayList<OrderInfo> dataList;
	private OrderlistActivity mContext;

	
	/**
	 * Adapter position of the one row that shows the divider; every setData call replaces it, and
	 * so does every addData call that carries data.
	 */
	private int index = 2;

	public ListAdapter(OrderlistActivity context, ArrayList<OrderInfo> dataList) {
		mContext = context;
		this.dataList = dataList;
		this.inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, but getItem and the data methods still need a non-null
		// list.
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
		ViewHolder holder;
		// Rows are recycled, so every view state set in setViewDisplay has to be set again on each
		// bind, not only when the row is first inflated.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_list_item_new, null);
			holder = new ViewHolder();
			findView(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		OrderInfo bean = getItem(position);
		setViewDisplay(holder, bean,position);
		// Listeners are rebound on every bind so that a recycled row's buttons act on the order
		// now shown, not the one the row held before.
		setClickListener(holder, bean,position);
		return convertView;
	}

	// 设置数据
	public void setData(List<OrderInfo> list, int index) {
		this.index = index;
		// The list is cleared before adding, so passing this adapter's own list as list would
		// leave it empty.
		dataList.clear();
		dataList.addAll(list);
		notifyDataSetChanged();
	}

	// 加载更多数据
	public void addData(List<OrderInfo> list, int index) {
		// An empty batch leaves both the divider position and the rows as they were.
		if (!JudgeUtils.isEmpty(list)) {
			this.index = index;
			dataList.addAll(list);
			notifyDataSetChanged();
		}
	}


	private void findView(ViewHolder holder, View layout) {
		holder.layout = layout.findViewById(R.id.item_layout);
		holder.layoutDivider = layout.findViewById(R.id.item_divider);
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

	private void setViewDisplay(ViewHolder holder, OrderInfo bean,int position) {
		// Only one row carries the divider; for example, with index 2 the third order row shows it
		// and every other row hides it.
		if (position == index) {
			holder.layoutDivider.setVisibility(View.VISIBLE);
		} else {
			holder.layoutDivider.setVisibility(View.GONE);
		}
		TextUtils.setText(holder.tvTime, bean.getDepartTime());
		holder.tvStart.setText(bean.getOrigin().getAddress());
		holder.tvEnd.setText(bean.getDest().getAddress());
		if (StringUtil.isEmpty(bean.getRemarks())) {
			holder.tvNote.setVisibility(View.GONE);
			holder.tvNote.setText("");
		} else {
			holder.tvNote.setVisibility(View.VISIBLE);
			holder.tvNote.setText(bean.getRemarks());
		}

		holder.tvGeneral.setText(bean.getGeneral());

		String status = bean.getStatus();
		//没司机时，隐藏
		int intStatus = Integer.valueOf(status);
		if(intStatus == 3 || intStatus == 4 || intStatus == 5 || intStatus == 6 
				|| intStatus == 10 || intStatus == 11){
			holder.layBtn.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE keeps the button strip's space, so the row height does not depend on
			// whether the strip shows.
			holder.layBtn.setVisibility(View.INVISIBLE);
		}
		
		if (status.equals("1")) {
			// Status "1" shows the advice price truncated to int, so 23.8 becomes 23; the other
			// priced statuses show getPrice instead.
			TextUtils.setTvPrice(holder.tvPrice, R.string.order_price_text,
					(int)bean.getAdvicePrice(), 1.5f);
			
			TextUtils.setText(holder.tvStatus, R.string.status_text1);
			// Branches that label btn1 pass (btn2, btn1) here, and branches that label btn2 pass
			// (btn1, btn2).
			ViewControl.changeVisible(holder.btn2, holder.btn1);
			TextUtils.setText(holder.btn1, R.string.order_cancel_new);
			// The selected state is set explicitly in each branch that labels btn1, because a
			// recycled row may still carry the state of another order.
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
		} else if (status.equals("5")) {// 付款
			TextUtils.setTvPrice(holder.tvPrice, R.string.order_price_text,
					bean.getPrice(), 1.5f);
			TextUtils.setText(holder.tvStatus, R.string.status_text5_new);
			ViewControl.changeVisible(holder.btn2, holder.btn1);
			TextUtils.setText(holder.btn1, R.string.status_bnt5);
			holder.btn1.setSelected(false);
		} else if (status.equals("6")) {// 已完成
			TextUtils.setTvPrice(holder.tvPrice, R.string.order_price_text,
					bean.getPrice(), 1.5f);
			TextUtils.setText(holder.tvStatus, R.string.order_title_payed);
			ViewControl.changeVisible(holder.btn1, holder.btn2);
			TextUtils.setText(holder.btn2, "已完成");
		} else if (status.equals("8")) {
			// Status "8" clears the price text rather than leaving a recycled row's price behind.
			holder.tvPrice.setText("");
			TextUtils.setText(holder.tvStatus, R.string.status_text8_new);
			ViewControl.changeVisible(holder.btn2, holder.btn1);
			TextUtils.setText(holder.btn1, R.string.order_send_again);
			holder.btn1.setSelected(true);
		} else if (status.equals("10")) {// 评价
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

	private void setClickListener(ViewHolder holder, final OrderInfo bean,int position) {
		holder.btn1.setOnClickListener(new View.OnClickListener() {
			
			// Per-listener flag: once a tap is handled, further taps are ignored until the posted
			// runnable clears the flag 400 ms later.
			private boolean ifPressed;

			@Override
			public void onClick(View v) {
				if (!ifPressed) {
					ifPressed = true;
					// The no-argument Handler posts to the looper of the thread handling the
					// click, so the reset runs on that same thread after 400 ms.
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							ifPressed = false;
						}
					}, 400);

					// The status is read at tap time from the bound order, so the action follows
					// the status the order holds when tapped.
					String status = bean.getStatus();
					if (status.equals("1")) {// 取消
						mContext.cancelOrder(bean);
						mContext.umengOnEvent(R.string.passengermyorder_cancel);
					} else if (status.equals("5")) {// 付款
						PayAty.actionStart(mContext, bean);
						mContext.umengOnEvent(R.string.passengermyorder_pay);
					} else if (status.equals("10")) {// 去评价
						// Rating assumes the order carries at least one driver, and the first one
						// is rated.
						String driverId = bean.getDriver().get(0).getId();
						String orderId = bean.getId();
						EvaluateActivity.actionStart(mContext, driverId, orderId);
						mContext.umengOnEvent(R.string.passengermyorder_judge);
					} else if (status.equals("8") || status.equals("11")) {// 重新下单
						skipToDetailandResend(bean);
						mContext.umengOnEvent(R.string.passengermyorder_tryagain);
					} else {
						// Statuses without a dedicated action, such as "3", "4" or "6", open the
						// order detail.
						skipToDetail(bean);
						mContext.umengOnEvent(R.string.passengermyorder_detail);
					}
				}
			}
		});
		
		// Tapping anywhere on the row opens the detail, whatever the status.
		holder.layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				skipToDetail(bean);
				mContext.umengOnEvent(R.string.passengermyorder_detail);
			}
		});
		holder.btnMsg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				skipToMsg(bean);
				mContext.umengOnEvent(R.string.passengermyorder_message);
			}
		});
		holder.btnPhone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				skipToPhone(bean);
				mContext.umengOnEvent(R.string.passengermyorder_phone);
			}
		});
	}

	private void skipToPhone(OrderInfo bean) {
		// Both contact actions use the first driver's mobile number; when the driver list is null
		// or empty, a short toast is shown instead.
		if (bean.getDriver() != null && bean.getDriver().size() != 0) {
			String phone = bean.getDriver().get(0).getMobile();
			PhoneUtils.skip(mContext, phone);
		} else {
			Toast.makeText(mContext, "无号码", Toast.LENGTH_SHORT).show();
		}
	}
	private void skipToMsg(OrderInfo bean) {
		if (bean.getDriver() != null && bean.getDriver().size() != 0) {
			String phone = bean.getDriver().get(0).getMobile();
			MsgUtils.skip(mContext, phone);
		} else {
			Toast.makeText(mContext, "无号码", Toast.LENGTH_SHORT).show();
		}
	}

	private void skipToDetail(OrderInfo bean) {
		PassengerOrderAty.actionStart(mContext, bean);
	}

	private void skipToDetailandResend(OrderInfo bean) {
		// The detail screen opens in resend mode only when judgeOrdering returns true; otherwise
		// this method starts nothing.
		if (OrderUtils.getInstance().judgeOrdering(mContext)) {
			PassengerOrderAty.actionStart(mContext, bean, true);
		}
	}

	/**
	 * Opens the detail of the tapped order; list position 0 is the header, so the order at adapter
	 * index 0 arrives as position 1.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 这里-1 是因为 headview 对应的 position==0，所以需要-1来取正确的数据
		skipToDetail(getItem(position - 1));
	}

	/**
	 * 刷新指定订单的信息，只刷新列表中显示的那些
	 * 
	 * @param listview
	 * @param bean 订单信息
	 */
	public void refreshInfo(final ListView listview, final OrderInfo bean) {
		// Worked example: with the header at list position 0, firstVisiblePosition 3 and the order
		// at index 4, the row is child 4 + 1 - 3 = 2. Rows scrolled out of view give null and are
		// skipped. Only the visible row is redrawn; the stored list entry is not replaced by bean.
		int firstVisiblePosition = listview.getFirstVisiblePosition();
		int position = findIndex(bean);
		if (position != -1) {
			// 这里+1是为了跳过headView
			View view = listview.getChildAt(position + 1
					- firstVisiblePosition);
			// The tag check skips views that carry no ViewHolder, such as the header.
			if (view != null && view.getTag() instanceof ViewHolder) {
				ViewHolder holder = (ViewHolder) view.getTag();
				setViewDisplay(holder, bean,position);
				setClickListener(holder,bean,position);
			}
		}
	}

	/**
	 * 移除指定订单的信息
	 * 
	 * @param bean 订单信息
	 */
	public void removeInfo(OrderInfo bean) {
		// Only the first order with a matching id is removed.
		int position = findIndex(bean);
		if (position != -1) {
			dataList.remove(position);
			notifyDataSetChanged();
		}
	}

	/**
	 * 查找此次bean中的orderId在dataList中的位置，找不到时返回-1
	 * 
	 * @param bean
	 */
	private int findIndex(OrderInfo bean) {
		// Linear search by id where the first match wins; bean.getId() must be non-null because
		// equals is called on it.
		int index = -1;
		for (int i = 0; i < dataList.size(); i++) {
			String id = dataList.get(i) .getId();
			if (bean.getId().equals(id)) {
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * Caches a row's child views after one round of findViewById lookups, so recycled rows skip
	 * those lookups.
	 */
	class ViewHolder {
		View layout;
		View layoutDivider;
		View layoutTitle;
		TextView tvStatus, tvGeneral;
		TextView tvPrice;
		View layBtn;
		View btnMsg,btnPhone;
		TextView tvTime, tvStart, tvEnd,tvNote;
		
		TextView btn1, btn2;
	}
}
