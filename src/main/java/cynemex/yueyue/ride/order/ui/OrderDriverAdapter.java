/*
 * Lists the drivers attached to a passenger order, one row per DriverInfo, showing photo, name,
 * gender icon, verification badge, star rating and car description. setData supplies both the
 * driver list and the current OrderInfo. The order's status decides whether each row shows the
 * complaint area with the cancel reason, and the same order is used when a complaint is filed.
 * Rows are recycled through a ViewHolder kept as the view tag, and every bind re-attaches the
 * message, call, complaint and head-photo click handlers to the driver being bound. The hosting
 * context must be a PassengerOrderAty, because the complaint popup is anchored on its root view.
 */
package cynemex.yueyue.ride.order.ui;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cynemex.ride.base.BaseActivity;
import cynemex.ride.bean.CarStyleInfo;
import cynemex.ride.utils.MsgUtils;
import cynemex.ride.utils.MyBitmapUtil2;
import cynemex.ride.utils.PhoneUtils;
import cynemex.ride.utils.StringUtil;
import cynemex.ride.widgets.CircleImageView;
import cynemex.userframe.user.ui.EnlargeActivity;
import cynemex.yueyue.ride.R;
import cynemex.yueyue.ride.driver.bean.DriverInfo;
import cynemex.yueyue.ride.passenger.bean.OrderInfo;
import cynemex.yueyue.ride.utils.ComplainUtils;
import cynemex.yueyue.ride.utils.TextUtils;
import cynemex.yueyue.ride.widget.CancelPopup;

public class OrderDriverAdapter extends BaseAdapter implements
		AdapterView.OnItemClickListener {

	private LayoutInflater inflater;
	private PassengerOrderAty mContext;
	private ArrayList<DriverInfo> dataList;
	private OrderInfo info;
	private CancelPopup cancelPopup;
	/**
	 * Parsed order status, set only in setData; it stays 0 until setData runs, so rows bound
	 * before that hide the complaint area.
	 */
	private int status;

	public OrderDriverAdapter(BaseActivity context,
			ArrayList<DriverInfo> dataList) {
		// Any other BaseActivity fails this cast; the activity is needed for getParentView and the
		// umengOnEvent calls in the click handlers.
		this.mContext = (PassengerOrderAty) context;
		this.dataList = dataList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty here, but getItem and setData still need a non-null list.
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public DriverInfo getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_reply_item_new, null);
			holder = new ViewHolder();
			findView(holder, convertView);
			// The holder rides on the view tag, so a recycled convertView skips the findViewById
			// lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DriverInfo bean = getItem(position);
		setViewDisplay(holder, bean, position);
		return convertView;
	}

	/**
	 * info must be non-null with a numeric status string, otherwise valueOf throws before the list
	 * is touched. The entries of the list handed to the constructor are replaced in place, so its
	 * owner sees the same change.
	 */
	public void setData(List<DriverInfo> list, OrderInfo info) {
		this.info = info;
		status = Integer.valueOf(info.getStatus());
		dataList.clear();
		dataList.addAll(list);
		notifyDataSetChanged();
	}

	class ViewHolder {
		CircleImageView imgHead;
		ImageView imgAuthen;
		TextView tvName;
		ImageView imgGender;
		RatingBar rStar;
		TextView tvCarinfo;

		View layoutContact;
		View btnMsg;
		View btnPhone;

		View layComplain;
		View btnComplain;
		TextView tvReason;
	}

	private void findView(ViewHolder holder, View layout) {
		holder.imgHead = (CircleImageView) layout.findViewById(R.id.imgHead);
		holder.imgAuthen = (ImageView) layout.findViewById(R.id.imgAuthen);
		holder.tvName = (TextView) layout.findViewById(R.id.tvName);
		holder.imgGender = (ImageView) layout.findViewById(R.id.imgGender);
		holder.rStar = (RatingBar) layout.findViewById(R.id.rStar);
		holder.tvCarinfo = (TextView) layout.findViewById(R.id.tvCarinfo);

		holder.layoutContact = layout.findViewById(R.id.layContact);
		holder.btnMsg = layout.findViewById(R.id.btnMsg);
		holder.btnPhone = layout.findViewById(R.id.btnPhone);

		holder.layComplain = layout.findViewById(R.id.layComplain);
		holder.btnComplain = layout.findViewById(R.id.btnComplain);
		holder.tvReason = (TextView) layout.findViewById(R.id.tvReason);
	}

	private void setViewDisplay(ViewHolder holder, final DriverInfo bean,
			int position) {
		// Status 11 is the value that setActionBar in the activity titles as cancelled, and only
		// then are the complaint area and reason shown. An empty reason leaves the label blank;
		// any other reason gets a reason prefix.
		if (status == 11) {
			holder.layComplain.setVisibility(View.VISIBLE);
			String msg = info.getCancelmsg();
			if (StringUtil.isEmpty(msg))
				msg = "";
			else
				msg = "取消原因："+msg;
			holder.tvReason.setText(msg);
		} else {
			holder.layComplain.setVisibility(View.GONE);
		}
		setContactClick(holder, bean, position);

		MyBitmapUtil2.getInstance(mContext).setBitmap(holder.imgHead,
				bean.getMyPic());
		setHeadImgClick(holder, bean);
		TextUtils.setText(holder.tvName, bean.getName());
		// Any sex value other than "0", including unexpected ones, gets the male icon; a null
		// value throws here.
		if (bean.getSex().equals("0")) { // 女
			holder.imgGender.setImageResource(R.drawable.order_user_icon_female);
		} else { // 男
			holder.imgGender.setImageResource(R.drawable.order_user_icon_male);
		}

		// Both "2" and "0" show the verified badge, and every other value shows the not-verified
		// one.
		if (bean.getValidated().equals("2") || bean.getValidated().equals("0")) {
			holder.imgAuthen.setImageResource(R.drawable.profile_vetify);
		} else {
			holder.imgAuthen.setImageResource(R.drawable.profile_not_vetify);
		}
		holder.rStar.setRating((float) bean.getScore());

		// carInfo must be non-null; for example brand "X", type "Y" and plate "Z1" give "X Y /Z1".
		CarStyleInfo carInfo = bean.getCarInfo();
		TextUtils.setText(holder.tvCarinfo, carInfo.getBrandName() + " "
				+ carInfo.getCarType() + " /" + bean.getPlateNum());

	}

	private void setHeadImgClick(ViewHolder holder, final DriverInfo bean) {
		holder.imgHead.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty full-size photo address makes the tap do nothing.
				if (StringUtil.isNotEmpty(bean.getMyFullPic())) {
					EnlargeActivity.actionStart(mContext, bean.getMyFullPic());
				}
			}
		});
	}

	private void setContactClick(ViewHolder holder, final DriverInfo bean,
			int position) {
		holder.btnMsg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MsgUtils.skip(mContext, bean.getMobile());
				mContext.umengOnEvent(R.string.passengerdetail_message);
			}
		});
		holder.btnPhone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PhoneUtils.skip(mContext, bean.getMobile());
				mContext.umengOnEvent(R.string.passengerdetail_phone);
			}
		});
		holder.btnComplain.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new popup is built on each tap and anchored on the activity's root view. Its
				// handler files a complaint only for the Complain message, passing this adapter's
				// current order and the reason text in msg.obj, then dismisses the popup and
				// clears the field whatever message arrives.
				cancelPopup = new CancelPopup(mContext, mContext.getParentView(), new Handler() {
					public void handleMessage(Message msg) {
						if (msg.what == CancelPopup.Complain) {
							ComplainUtils.complain(info, "2", msg.obj.toString(), mContext);
						}
						cancelPopup.getView().dismiss();
						cancelPopup = null;
					}
				}, info, true, false);
				cancelPopup.showPopup();
				
				mContext.umengOnEvent(R.string.passengerdetail_complain);
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Opens the detail screen for the tapped driver; this runs only after the adapter is
		// registered as the list's item click listener, which the adapter does not do itself.
		DriverInfoAty.actionStart(mContext, getItem(position));
	}

}
