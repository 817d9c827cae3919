/*
 * Inflates an order summary card into this LinearLayout and fills it from an OrderInfo via
 * setStatus. The card shows origin, destination, departure time, remarks, price and a discount
 * line. The numeric status decides whether the price is visible, and which amounts feed the price
 * and discount line.
 */
package cynemex.yueyue.ride.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cynemex.yueyue.ride.R;
import cynemex.yueyue.ride.passenger.bean.OrderInfo;
import cynemex.yueyue.ride.passenger.ui.AboutPriceAty;
import cynemex.yueyue.ride.utils.TextUtils;

public class ODTPLayout extends LinearLayout {

	private int status;
	private Context mContext;
	private InfoHolder holder;

	public ODTPLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView(context);
	}

	private void initView(Context context) {
		View layout = LayoutInflater.from(context).inflate(
				R.layout.layout_order_info_new, this);
		holder = new InfoHolder();
		holder.tvPrice = (TextView) layout.findViewById(R.id.tvPrice);
		holder.layout_start_end_time = (LinearLayout) layout
				.findViewById(R.id.layout_start_end_time);
		holder.tvStartAddr = (TextView) layout.findViewById(R.id.tv_startAddr);
		holder.tvEndAddr = (TextView) layout.findViewById(R.id.tv_endAddr);
		holder.tvStartTime = (TextView) layout.findViewById(R.id.tv_startTime);
		holder.tvNote = (TextView) layout.findViewById(R.id.tvNote);
		holder.layDes = layout.findViewById(R.id.layDes);
		holder.imgAbout = layout.findViewById(R.id.imgAbout);
		holder.tvDes = (TextView) layout.findViewById(R.id.tvDes);

		holder.imgAbout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Casts the construction context to Activity, so this view must be inflated with
				// an Activity context.
				AboutPriceAty.actionStart((Activity) mContext, 0.0);
			}
		});
	}

	public void setStatus(OrderInfo info) {
		// The status string is parsed as an integer. Non-numeric text throws NumberFormatException
		// before anything is displayed.
		status = Integer.valueOf(info.getStatus());
		if (status == 1
				|| status == 3
				|| status == 4
				|| status == 5
				|| status == 6
				|| status == 10
				|| status == 11) {
			setLeftVisible();
		} else {
			// Any other status only hides the price. setDisplay below still computes and writes
			// it.
			setMiddleGone();
		}
		setDisplay(info);
	}

	private void setMiddleGone() {
		holder.tvPrice.setVisibility(View.GONE);
	}

	private void setLeftVisible() {
		holder.tvPrice.setVisibility(View.VISIBLE);
	}

	private void setDisplay(OrderInfo info) {
		holder.tvStartAddr.setText(info.getOrigin().getAddress());
		holder.tvEndAddr.setText(info.getDest().getAddress());
		TextUtils.setText(holder.tvStartTime, info.getDepartTime());
		String remarks = info.getRemarks();
		if (android.text.TextUtils.isEmpty(remarks)) {
			holder.tvNote.setText("");
			holder.tvNote.setVisibility(View.GONE);
		} else {
			holder.tvNote.setText(remarks);
			holder.tvNote.setVisibility(View.VISIBLE);
		}
		// Status 1 uses the advice price truncated to an int, for example 25.8 becomes 25, and
		// shows nothing when that price is not positive.
		if (status == 1) {
			if (info.getAdvicePrice() > 0) {
				int all = (int) info.getAdvicePrice();
				int coupon = info.getMaxCoupon();
				if (coupon > 0) {
					int price = all - coupon;
					// The coupon is capped at the price. For example, with all 20 and coupon 30,
					// the price shown is 0 and the discount line shows 20 off 20.
					if (price < 0) {
						price = 0;
						coupon = all;
					}
					holder.layDes.setVisibility(View.VISIBLE);

					TextUtils.setDesText(holder.tvDes, coupon, all);
					TextUtils.setTvPrice(holder.tvPrice,
							R.string.order_price_text, price, 2, false);
				} else {
					holder.layDes.setVisibility(View.GONE);

					TextUtils.setTvPrice(holder.tvPrice,
							R.string.order_price_text, all, 2, false);
				}
			} else {
				holder.tvPrice.setText("");
			}
		} else if (status != 6 && status != 10) {
			int all = info.getPrice();
			// A zero price hides the discount line and uses the four-argument setTvPrice.
			if (all == 0) {

				holder.layDes.setVisibility(View.GONE);

				TextUtils.setTvPrice(holder.tvPrice,
						R.string.order_price_text, all, 2);
			} else {
				int coupon = info.getMaxCoupon();
				if (coupon > 0) {
					int price = all - coupon;
					if (price < 0) {
						price = 0;
						coupon = all;
					}
					holder.layDes.setVisibility(View.VISIBLE);

					TextUtils.setDesText(holder.tvDes, coupon, all);
					TextUtils.setTvPrice(holder.tvPrice,
							R.string.order_price_text, price, 2, false);
				} else {
					holder.layDes.setVisibility(View.GONE);
					TextUtils.setTvPrice(holder.tvPrice,
							R.string.order_price_text, all, 2, false);
				}
			}
		} else {
			int all = info.getPrice();
			if (all == 0) {

				holder.layDes.setVisibility(View.GONE);

				TextUtils.setTvPrice(holder.tvPrice,
						R.string.order_price_text, all, 2);
			} else {
				// The discount is derived from what was paid. For example, price 50 and actPaid 42
				// give a line of 8 off 50. When actPaid is at least the price, the line is hidden.
				int coupon = info.getPrice() - info.getActPaid();
				if (coupon > 0) {
					holder.layDes.setVisibility(View.VISIBLE);
					TextUtils.setDesText(holder.tvDes, coupon, all, true);
				} else {
					holder.layDes.setVisibility(View.GONE);
				}
				TextUtils.setTvPrice(holder.tvPrice,
						R.string.order_price_text, info.getActPaid(), 2, false);
			}
		}
	}

	class InfoHolder {
		LinearLayout layout_start_end_time;
		TextView tvStartAddr;
		TextView tvEndAddr;
		TextView tvStartTime;
		TextView tvNote;
		TextView tvPrice;
		TextView tvDes;

		View imgAbout;
		View layDes;
	}

}
