/*
 * A custom view that collects a ride request (start address, destination, departure time and
 * note), shows a suggested price, and then submits the order. Address, time and note screens
 * report back through the shared `handler`, which updates `startAddr`, `endAddr`, `startTime` or
 * `strNote`. Each address change re-runs `getDistance`, then `getPrice`, then `setDes`.
 * `sendOrder` validates the state, then either checks the addresses with the server and opens the
 * order screen, or, in edit mode (`setIsInfoAty`), posts the rebuilt `OrderInfo` to the editor's
 * handler. `ifSending` is shared by every path and stays true from the start of `sendOrder` until
 * the order is cancelled, fails or the view is hidden.
 */
package cynemex.yueyue.ride.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;

import cynemex.ride.base.BaseActivity;
import cynemex.ride.base.BaseBean;
import cynemex.ride.base.BasePreference;
import cynemex.ride.base.IConstants;
import cynemex.ride.base.ResponseCallback;
import cynemex.ride.utils.AlertUtils;
import cynemex.ride.utils.GeoUtils;
import cynemex.ride.utils.LogUtils;
import cynemex.ride.utils.RequestUtils;
import cynemex.ride.utils.StringUtil;
import cynemex.ride.utils.TimeUtils;
import cynemex.ride.utils.ToastUtils;
import cynemex.userframe.address.bean.AddressBean;
import cynemex.userframe.address.ui.AddrselectActivity;
import cynemex.userframe.share.ui.SharePopup;
import cynemex.userframe.user.utils.AddrInfoToBean;
import cynemex.userframe.user.utils.AddrUtils;
import cynemex.userframe.user.utils.ConfigUtils;
import cynemex.yueyue.ride.R;
import cynemex.yueyue.ride.main.ui.MainActivity;
import cynemex.yueyue.ride.order.ui.PassengerOrderAty;
import cynemex.yueyue.ride.passenger.bean.CheckBean;
import cynemex.yueyue.ride.passenger.bean.CouponInfo;
import cynemex.yueyue.ride.passenger.bean.OrderInfo;
import cynemex.yueyue.ride.passenger.bean.PriceBean;
import cynemex.yueyue.ride.passenger.ui.AboutHelpAty;
import cynemex.yueyue.ride.passenger.ui.AboutPriceAty;
import cynemex.yueyue.ride.passenger.ui.CouponAty;
import cynemex.yueyue.ride.passenger.ui.WordAty;
import cynemex.yueyue.ride.utils.DistanceUtils;
import cynemex.yueyue.ride.utils.JudgeUtils;
import cynemex.yueyue.ride.utils.OrderUtils;
import cynemex.yueyue.ride.utils.TextUtils;

public class LaunchLayout extends RelativeLayout implements View.OnClickListener {
	private BaseActivity mContext;
	/**
	 * Amount subtracted from the suggested price in `setDes`. It comes from the first coupon in
	 * `setTvCoupons` or the order's maximum coupon in edit mode; 0 means no discount is shown.
	 */
	private int coupons;
	private String strNote = "";

	private AddressBean startAddr, endAddr;
	/**
	 * Departure time; 0 means not chosen yet, and `sendOrder` then opens the time picker instead
	 * of sending.
	 */
	private long startTime;
	/**
	 * Date category reported by the time picker in `msg.arg2`, or derived with `TimeUtils` when
	 * editing; it is passed back to the picker to restore its selection.
	 */
	private int dateType;

	/**
	 * Route distance from `DistanceUtils`; 0 means unknown, in which case the price screen is
	 * given the addresses instead.
	 */
	private double distance;

	private View launchLayout, whiteLayout;

	private View lay1, lay2;
	private TextView tvDes, tvPrice2, tvAboutPrice, tvSafe, tvNote, tvCoupons,
			tvShare;

	private View imgAbout;
	private String[] itemText;
	/**
	 * Clickable areas of the start, destination and time rows, in that order; `areaClick` relies
	 * on this index order.
	 */
	private ArrayList<View> areaList;
	/**
	 * Value text of the same three rows (0 start, 1 destination, 2 time); a selected state marks a
	 * row still showing its placeholder.
	 */
	private ArrayList<TextView> contentList;

	private MoreHolder moreHolder;
	private AddrHolder addrHolder;
	/**
	 * Two quick destinations rebuilt from preferences on each `refreshEndLayout`; `moreClick`
	 * indexes into it.
	 */
	private AddressBean[] recentAddr;
	private List<AddressBean> recentList;

	private LayoutInflater inflater;

	private PickerPopup pickerPopup;

	/**
	 * `ifPressed` debounces clicks for 400 ms; `ifSending` blocks every click while an order is
	 * being created.
	 */
	private boolean ifPressed, ifSending;

	/**
	 * Id of the order being edited; copied onto the rebuilt order in `sendOrderBack`.
	 */
	private String id;

	private SharePopup sharePop;

	/**
	 * Set by `setIsInfoAty`; makes `sendOrder` hand the order back to `hlr` instead of checking
	 * addresses and opening the order screen.
	 */
	private boolean isInfoAty;
	private Handler hlr;

	/**
	 * Request code sent with the address check and compared in its callback.
	 */
	private static final int CHECK = 3;
	/**
	 * `what` of the message posted to the editor's handler with the rebuilt `OrderInfo`.
	 */
	public static final int SEND = 52;

	/**
	 * The context is cast to `BaseActivity`, so inflating this view in any other context throws
	 * `ClassCastException`.
	 */
	public LaunchLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = (BaseActivity) context;
		inflater = LayoutInflater.from(mContext);
		initView(context);
	}

	/**
	 * Only the first coupon counts; its money string is parsed as an int, so a non-numeric value
	 * throws `NumberFormatException`. An empty or null list sets the discount to 0.
	 */
	public void setTvCoupons(List<CouponInfo> couponList) {
		if (couponList != null && couponList.size() >= 1) {
			coupons = Integer.valueOf(couponList.get(0).getMoney());
		} else {
			coupons = 0;
		}
	}

	/**
	 * Only the empty case writes the field; callers assign `strNote` themselves before calling
	 * with a non-empty note.
	 */
	private void setNote(String strNote) {
		if (StringUtil.isEmpty(strNote)) {
			this.strNote = "";
			tvNote.setSelected(false);
			TextUtils.setText(tvNote, R.string.note_text);
		} else {
			tvNote.setSelected(true);
			TextUtils.setText(tvNote, strNote);
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == IConstants.Code.WHAT_AddrselectActivity) {
				AddressBean bean = (AddressBean) msg.obj;
				// 返回地址
				if (msg.arg1 == 0) {
					contentList.get(0).setSelected(false);
					startAddr = bean;
				} else if (msg.arg1 == 1) {
					contentList.get(1).setSelected(false);
					endAddr = bean;
				}
				getDistance();
			} else if (msg.what == IConstants.Code.WHAT_TimePickerLayout) {
				// 返回时间
				contentList.get(2).setSelected(false);
				startTime = (Long) msg.obj;
				dateType = msg.arg2;
				hidePickerPopup();
				// An `arg1` of 1 re-enters `sendOrder`, which now sees a non-zero `startTime`; any
				// other value just ends the sending state the picker was opened in.
				if (msg.arg1 == 1) {
					sendOrder();
				} else {
					ifSending = false;
				}
			} else if (msg.what == IConstants.Code.WHAT_TimePickerLayout_Back) {
				// 选择时间取消
				hidePickerPopup();
				ifSending = false;
			} else if (msg.what == IConstants.Code.WHAT_WordAty) {
				strNote = (String) msg.obj;
				setNote(strNote);
			}
		}
	};

	/**
	 * The distance and price are cleared first, so a stale price is not shown while the lookup
	 * runs. Nothing is requested until both addresses exist.
	 */
	private void getDistance() {
		distance = 0;
		resetPrice();
		if (startAddr != null && endAddr != null) {
			DistanceUtils.getDistance(startAddr, endAddr, new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// Code 22 from `DistanceUtils` resets the price; code 11 carries the distance
					// as a `Double` and triggers the price request.
					if (msg.what == 22) {
						resetPrice();
					} else if (msg.what == 11) {
						distance = (Double) msg.obj;
						getPrice(distance);
					}
				}
			});
		}
	}

	/**
	 * The suggested price arrives as a string and is shown in `tvAboutPrice` and broken down by
	 * `setDes`.
	 */
	private void getPrice(double distance) {

		IdentityHashMap<String, String> map = new IdentityHashMap<String, String>();
		map.put("distance", String.valueOf(distance));

		LogUtils.log("distance = " + distance);

		RequestUtils.requestData(0,
				"http://203.0.113.10/YueYueRideServer/api/common/advicePrice", 1, PriceBean.class,
				new ResponseCallback() {

					@Override
					public void getResponse(BaseBean baseBean) {
						// The addresses can be cleared by `initParams` while the request is in
						// flight; in that case the late price is dropped instead of being shown.
						if (startAddr == null || endAddr == null) {
							resetPrice();
						} else {
							PriceBean bean = (PriceBean) baseBean;
							String price = bean.getData();
							TextUtils.setTextPrice(tvAboutPrice, price);
							setDes(price);
						}
					}

					@Override
					public void getFail() {
						resetPrice();
					}
				}, map, mContext);
	}

	/**
	 * Shows the price placeholder (`lay1`) and hides the breakdown (`lay2`); `setDes` does the
	 * reverse.
	 */
	private void resetPrice() {
		TextUtils.setText(tvAboutPrice, R.string.about_price2);
		lay1.setVisibility(VISIBLE);
		lay2.setVisibility(INVISIBLE);
	}

	/**
	 * Precondition: `pickerPopup` is non-null. It is nulled afterwards so that `hideLayout` can
	 * tell whether a picker is open.
	 */
	private void hidePickerPopup() {
		pickerPopup.getPop().dismiss();
		pickerPopup = null;
	}

	/**
	 * 打车界面
	 */
	private void initView(Context context) {

		// Inflated with this view as root, so the layout is attached directly under this
		// `RelativeLayout`.
		View v = LayoutInflater.from(context).inflate(
				R.layout.layout_launch_new2, this);

		v.findViewById(R.id.btnUnfold).setOnClickListener(this);
		v.findViewById(R.id.btnBg).setOnClickListener(this);
		v.findViewById(R.id.btnBack).setOnClickListener(this);
		v.findViewById(R.id.btnSure).setOnClickListener(this);
		tvAboutPrice = (TextView) v.findViewById(R.id.tvAboutPrice);
		tvAboutPrice.setOnClickListener(this);

		tvSafe = (TextView) v.findViewById(R.id.tvSafe);
		tvSafe.setOnClickListener(this);

		TextUtils.setTextSafe(tvSafe);

		tvNote = (TextView) v.findViewById(R.id.tvNote);
		tvNote.setOnClickListener(this);

		tvCoupons = (TextView) v.findViewById(R.id.tvCoupons);

		lay1 = v.findViewById(R.id.lay1);
		lay2 = v.findViewById(R.id.lay2);
		tvPrice2 = (TextView) v.findViewById(R.id.tvPrice2);
		tvPrice2.setOnClickListener(this);
		tvDes = (TextView) v.findViewById(R.id.tvDes);
		tvDes.setOnClickListener(this);

		imgAbout = v.findViewById(R.id.imgAbout);
		imgAbout.setOnClickListener(this);

		tvShare = (TextView) v.findViewById(R.id.tvShare);
		tvShare.setOnClickListener(this);

		// Parallel arrays indexed together in the loop below. `launch_title` and `launch_text`
		// need at least three entries each.
		int[] itemId = { R.id.startLayout, R.id.endLayout, R.id.timeLayout };
		String[] itemTitle = mContext.getResources().getStringArray(
				R.array.launch_title);
		itemText = mContext.getResources().getStringArray(R.array.launch_text);
		int[] itemIcon = { R.drawable.icon_location_start,
				R.drawable.icon_location_destination, R.drawable.icon_time_orange };

		areaList = new ArrayList<View>();
		contentList = new ArrayList<TextView>();
		for (int i = 0; i < itemId.length; i++) {
			View item = v.findViewById(itemId[i]);
			((TextView) item.findViewById(R.id.item_title))
					.setText(itemTitle[i]);
			contentList.add((TextView) item.findViewById(R.id.item_text));
			contentList.get(i).setText(itemText[i]);
			((ImageView) item.findViewById(R.id.item_icon))
					.setImageResource(itemIcon[i]);
			areaList.add(item.findViewById(R.id.item_area));
			areaList.get(i).setOnClickListener(this);
			// Only the destination row (index 1) carries the recent-address list and the two
			// quick-destination entries.
			if (i == 1) {
				// 目的地的更多 推荐地址
				moreHolder = new MoreHolder();
				moreHolder.moreLayout = item.findViewById(R.id.item_more);
				TextView item1 = (TextView) item.findViewById(R.id.more_item1);
				TextView item2 = (TextView) item.findViewById(R.id.more_item2);
				moreClick moreClick1 = new moreClick();
				item1.setOnClickListener(moreClick1);
				item2.setOnClickListener(moreClick1);
				moreHolder.addrList = new ArrayList<TextView>();
				moreHolder.addrList.add(item1);
				moreHolder.addrList.add(item2);

				addrHolder = new AddrHolder();
				addrHolder.scrollLayout = item.findViewById(R.id.scrollView);
				addrHolder.addrLayout = (LinearLayout) item
						.findViewById(R.id.addrLayout);
				addrHolder.addrList = new ArrayList<TextView>();
			}
		}
		launchLayout = v.findViewById(R.id.launchLayout);
		whiteLayout = v.findViewById(R.id.whiteLayout);
	}

	// 点击事件
	public void onClick(View v) {
		// The sending check runs before the debounce, so taps during order creation always show
		// the toast and never start a new 400 ms window.
		if (ifSending) {
			ToastUtils.getInstance().toast(R.string.creating_order);
			return;
		}

		if (ifPressed)
			return;

		ifPressed = true;

		// The delayed reset runs on the handler of the calling thread (the main thread for
		// clicks), so a second tap within 400 ms is ignored.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				ifPressed = false;

			}
		}, 400);

		switch (v.getId()) {
		case R.id.tvShare:
			share();
			break;
		case R.id.tvAboutPrice:
			if (ifSending) {
				ToastUtils.getInstance().toast(R.string.creating_order);
				return;
			}

			// Tries to fill the start from the current location, so the price screen can receive
			// both addresses.
			if (endAddr != null) {
				getStartAddr();
			}

			// With no distance known yet (0), the price screen gets the two addresses; otherwise
			// it gets the distance.
			if (distance == 0) {
				AboutPriceAty.actionStart(mContext, startAddr, endAddr);
			} else {
				AboutPriceAty.actionStart(mContext, distance);
			}
			break;
		case R.id.item_area:
			if (ifSending) {
				ToastUtils.getInstance().toast(R.string.creating_order);
				return;
			}
			areaClick(v);
			break;
		case R.id.btnBg:
		case R.id.btnUnfold:
		case R.id.btnBack:
			mContext.umengOnEvent(R.string.passenger_back);
			hide();
			break;
		case R.id.btnSure:
			mContext.umengOnEvent(R.string.passenger_OK);
			if (ifSending) {
				ToastUtils.getInstance().toast(R.string.creating_order);
				return;
			}
			sendOrder();
			break;
		case R.id.tvSafe:
			if (ifSending) {
				ToastUtils.getInstance().toast(R.string.creating_order);
				return;
			}
			AboutHelpAty.actionStart(mContext);
			break;
		case R.id.tvNote:
			if (ifSending) {
				ToastUtils.getInstance().toast(R.string.creating_order);
				return;
			}
			WordAty.actionStart(mContext, handler, strNote);
			break;
		case R.id.imgAbout:
		case R.id.tvPrice2:
			AboutPriceAty.actionStart(mContext, 0.0);
			break;
		case R.id.tvDes:
			CouponAty.actionStart(mContext, false);
			break;
		}
	}

	/**
	 * Maps the clicked view to its row through its position in `areaList`; a view not in the list
	 * gives -1 and is ignored.
	 */
	private void areaClick(View v) {
		if (areaList != null) {
			int index = areaList.indexOf(v);
			switch (index) {
			case 0:
				AddrselectActivity.actionStart(mContext, contentList.get(0), 0,
						handler);
				break;
			case 1:
				AddrselectActivity.actionStart(mContext, contentList.get(1), 1,
						handler);
				break;
			case 2:
				// `false` opens the picker only to choose a time; `sendOrder` passes `true` so
				// that confirming continues the send.
				showPopup(false);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * A parent view is only found when the host is `MainActivity` or `PassengerOrderAty`; for any
	 * other host the picker is not shown and only a log line is written.
	 */
	private void showPopup(boolean ifSend) {
		View parent = null;
		if (mContext instanceof MainActivity) {
			parent = ((MainActivity) mContext).getParentView();
		} else if (mContext instanceof PassengerOrderAty) {
			parent = ((PassengerOrderAty) mContext).getParentView();
		}
		if (parent == null) {
			LogUtils.log("检查代码");
		} else {
			pickerPopup = new PickerPopup(mContext, parent, handler);
			if (ifSend) {
				pickerPopup.setSendDirectly();
			}
			pickerPopup.showPopup(contentList.get(2), startTime, dateType,
					launchLayout, whiteLayout);
		}
	}

	/**
	 * Entry point for a new order. It clears all state, then prefills the start row and
	 * `startAddr` from the current location when an address is available.
	 */
	public void startOrder() {
		initParams();
		String address = GeoUtils.getInstance().getAddress();
		if (StringUtil.isNotEmpty(address)) {
			contentList.get(0).setText(address);
			contentList.get(0).setSelected(false);
		}
		getStartAddr();

		refreshEndLayout();
	}

	/**
	 * Leaves an existing start untouched. It builds one only when both coordinates and a non-empty
	 * address name are known, so it may still stay null.
	 */
	private void getStartAddr() {
		// 如果起始地址为空且定位失败，不能发单
		if (startAddr == null) {
			LatLng latlng = GeoUtils.getInstance().getLatLng();
			if (latlng != null) {
				String name = GeoUtils.getInstance().getAddress();
				if (StringUtil.isNotEmpty(name)) {
					startAddr = new AddressBean();
					startAddr.setName(name);
					startAddr.setLatitude(latlng.latitude);
					startAddr.setLongitude(latlng.longitude);
				}
			}
		}
	}

	/**
	 * Puts all three rows back into their selected placeholder state; the handler deselects a row
	 * when a real value arrives.
	 */
	private void initParams() {
		startAddr = null;
		endAddr = null;
		startTime = 0;
		dateType = 0;
		distance = 0;
		strNote = "";
		setNote(strNote);
		contentList.get(0).setSelected(true);
		contentList.get(1).setSelected(true);
		contentList.get(2).setSelected(true);
		contentList.get(0).setText(
				mContext.getResources().getString(R.string.please_select_start));
		contentList.get(1).setText(
				mContext.getResources().getString(R.string.please_select_end));
		contentList.get(2).setText(
				mContext.getResources().getString(R.string.please_select_time));
		resetPrice();
		initInsuranceDisplay();
	}

	/**
	 * Rebuilds the recent-destination list from `AddrUtils`, scrolls it to the top, and fills the
	 * two quick entries from preferences. The whole block is skipped until `initView` has built
	 * `moreHolder`.
	 */
	private void refreshEndLayout() {
		if (moreHolder != null) {
			// 推荐地址
			recentAddr = getRecentAddr();
			boolean ifHasRecent = false;
			// The list and the container are cleared together so that indexes in `addrList` keep
			// matching `recentList`, which `AddrClick` relies on.
			addrHolder.addrList.clear();
			addrHolder.addrLayout.removeAllViews();
			recentList = AddrUtils.getRecentAddress();
			addrHolder.scrollLayout.scrollTo(0, 0);
			if (recentList.size() > 0) {
				for (int i = 0; i < recentList.size(); i++) {
					View layout = inflater.inflate(R.layout.layout_addr_text,
							null);
					TextView text = (TextView) layout.findViewById(R.id.item);
					text.setText(recentList.get(i).getName());
					text.setOnClickListener(new AddrClick());
					addrHolder.addrList.add(text);
					addrHolder.addrLayout.addView(layout);
					// Hides the divider under the last entry only.
					if (i == recentList.size() - 1) {
						layout.findViewById(R.id.divider).setVisibility(GONE);
					}
				}
				addrHolder.scrollLayout.setVisibility(VISIBLE);
			} else {
				addrHolder.scrollLayout.setVisibility(GONE);
			}

			for (int i = 0; i < 2; i++) {
				TextView tv = moreHolder.addrList.get(i);
				// An empty stored name hides that quick entry.
				if (!StringUtil.isEmpty(recentAddr[i].getName())) {
					ifHasRecent = true;
					tv.setText(recentAddr[i].getName());
					tv.setVisibility(VISIBLE);
				} else {
					tv.setText("");
					tv.setVisibility(GONE);
				}
			}
			if (ifHasRecent) {
				moreHolder.moreLayout.setVisibility(GONE);
			} else {
				moreHolder.moreLayout.setVisibility(GONE);
			}
		}
	}

	/**
	 * 获取最近访问地址
	 */
	private AddressBean[] getRecentAddr() {
		String[] addr = BasePreference.getInstance(mContext)
				.getRecentAddress();
		AddressBean addr1 = new AddressBean();
		AddressBean addr2 = new AddressBean();
		addr1.setName(addr[0]);
		addr1.setLatitude(Double.valueOf(addr[1]));
		addr1.setLongitude(Double.valueOf(addr[2]));
		addr2.setName(addr[3]);
		addr2.setLatitude(Double.valueOf(addr[4]));
		addr2.setLongitude(Double.valueOf(addr[5]));
		AddressBean[] result = new AddressBean[] { addr1, addr2 };
		return result;
	}

	class MoreHolder {
		View moreLayout;
		ArrayList<TextView> addrList;
	}

	class AddrHolder {
		View scrollLayout;
		LinearLayout addrLayout;
		ArrayList<TextView> addrList;
	}

	/**
	 * Sets the destination from one of the two stored quick addresses. The distance is recomputed
	 * even if the click matched neither id.
	 */
	class moreClick implements OnClickListener {

		@Override
		public void onClick(View v) {
			if (recentAddr != null) {
				switch (v.getId()) {
				case R.id.more_item1:
					endAddr = recentAddr[0];
					contentList.get(1).setText(endAddr.getName());
					break;
				case R.id.more_item2:
					endAddr = recentAddr[1];
					contentList.get(1).setText(endAddr.getName());
					break;
				}
				getDistance();
			}
		}
	}

	/**
	 * Works because each `addrList` position matches the same position in `recentList`; both are
	 * filled in the same loop.
	 */
	class AddrClick implements OnClickListener {

		@Override
		public void onClick(View v) {
			if (recentList == null || recentList.size() == 0) {
			} else {
				int index = addrHolder.addrList.indexOf(v);
				if (index != -1) {
					endAddr = recentList.get(index);
					contentList.get(1).setText(endAddr.getName());
					contentList.get(1).setSelected(false);
				}
				getDistance();
			}
		}
	}

	/**
	 * Closes an open time picker first and ends any pending send; only when no picker is open is
	 * the whole layout hidden.
	 */
	public void hideLayout() {
		if (pickerPopup != null) {
			hidePickerPopup();
			ifSending = false;
		} else {
			hide();
		}
	}

	/**
	 * Hiding also ends the sending state, so the next click is accepted again.
	 */
	public void hide() {
		setVisibility(GONE);
		ifSending = false;
	}

	/**
	 * Text of the time row, captured just before the order is handed on.
	 */
	private String displayTime;

	/**
	 * Runs the checks in order: login, no active order, start address (falling back to the
	 * location), destination, time, time validity, distinct addresses. Each failed check clears
	 * `ifSending` and returns.
	 */
	private void sendOrder() {
		ifSending = true;
		if (!JudgeUtils.getIfLogin(mContext)) {
			ToastUtils.getInstance().toast("请先登录");
			ifSending = false;
			return;
		}
		if (!OrderUtils.getInstance().judgeOrdering(mContext)) {
			ifSending = false;
			return;
		}
		if (startAddr == null) {
			// 获取当前地址
			LatLng latlng = GeoUtils.getInstance().getLatLng();
			if (latlng == null) {
				// 无当前地址
				ToastUtils.getInstance().toast("未获取到您的位置");
				ifSending = false;
				return;
			} else {
				String name = GeoUtils.getInstance().getAddress();
				if (StringUtil.isEmpty(name)) {
					// 无当前地址
					ToastUtils.getInstance().toast("请选择出发地");
					ifSending = false;
					return;
				} else {
					startAddr = new AddressBean();
					startAddr.setName(name);
					startAddr.setLatitude(latlng.latitude);
					startAddr.setLongitude(latlng.longitude);
				}
			}
		}
		if (endAddr == null) {
			// 无目的地
			ToastUtils.getInstance().toast("请选择目的地");
			ifSending = false;
			return;
		}
		// With no time chosen, `ifSending` stays true while the picker is open; the handler either
		// calls this method again or clears the flag.
		if (startTime == 0) {
			showPopup(true);
			return;
		}

		// 第二次验证时间有效性
		if (!(JudgeUtils.getIfValid2(startTime))) {
			ifSending = false;
			return;
		}

		// 验证两地址是多相同
		if (JudgeUtils.getIfSameAddr(startAddr, endAddr)) {
			ifSending = false;
			return;
		}
		displayTime = contentList.get(2).getText().toString();
		if (isInfoAty) {
			sendOrderBack();
		} else {
			checkAddr();
		}
	}

	/**
	 * Saves the destination to the two-entry preference store read by `getRecentAddr`, and saves
	 * both addresses to the list read by `refreshEndLayout`. It then opens the order screen in
	 * launching mode and hides this view, which clears `ifSending`.
	 */
	private void skipToDetail() {
		// 保存最近访问地址
		BasePreference spUtils = BasePreference.getInstance(mContext);
		spUtils.saveRecentAddress(endAddr.getName(),
				String.valueOf(endAddr.getLatitude()),
				String.valueOf(endAddr.getLongitude()));

		// 保存最近访问地址通用方法
		AddrUtils.saveRecentAddress(startAddr);
		AddrUtils.saveRecentAddress(endAddr);

		OrderInfo info = OrderUtils.getInstance().createInfo(startAddr,
				endAddr, startTime, strNote);
		AlertUtils.dismissDailog();
		PassengerOrderAty.actionStart(mContext, info, IConstants.Code.Launching);
		if (mContext instanceof MainActivity) {
			((MainActivity) mContext).hideSelect();
		}
		hide();
	}

	/**
	 * Confirming proceeds to the order screen anyway; cancelling dismisses the dialog and ends the
	 * send.
	 */
	private void showAlert() {
		AlertUtils.showDialog(mContext, R.string.check_addr, new OnClickListener() {

			@Override
			public void onClick(View v) {
				skipToDetail();
			}
		}, new OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertUtils.dismissDailog();
				ifSending = false;
			}
		});
	}

	/**
	 * Sends both coordinate pairs with a loading dialog. A result of 1 goes straight to the order
	 * screen; any other result asks the user to confirm first.
	 */
	private void checkAddr() {
		IdentityHashMap<String, String> map = new IdentityHashMap<String, String>();
		map.put("originLng", String.valueOf(startAddr
				.getLongitude()));
		map.put("originLat",
				String.valueOf(startAddr.getLatitude()));
		map.put("destLng",
				String.valueOf(endAddr.getLongitude()));
		map.put("destLat", String.valueOf(endAddr.getLatitude()));
		RequestUtils.requestDataWithLoading(CHECK,
				"http://203.0.113.10/YueYueRideServer/api/passenger/chkAddr", 1, CheckBean.class,
				new ResponseCallback() {

					@Override
					public void getResponse(BaseBean baseBean) {
						// A response carrying a different request code is treated like a failure:
						// the loading dialog is dismissed and sending ends.
						if (baseBean.getRequestCode() == CHECK) {
							CheckBean checkBean = (CheckBean) baseBean;
							if (checkBean.getData().getResult() == 1) {
								skipToDetail();
							} else {
								showAlert();
							}
						} else {
							AlertUtils.dismissDailog();
							ifSending = false;
						}
					}

					@Override
					public void getFail() {
						AlertUtils.dismissDailog();
						ifSending = false;
					}
				}, map, mContext);
	}

	/**
	 * Must be paired with `startOrder(Handler, OrderInfo)`, because `sendOrderBack` posts to the
	 * handler stored there.
	 */
	public void setIsInfoAty() {
		this.isInfoAty = true;
	}

	/**
	 * Entry point for editing an existing order. It stores the handler that will receive the
	 * rebuilt order and loads every field from `info`.
	 */
	public void startOrder(Handler editHlr, OrderInfo info) {
		this.hlr = editHlr;
		initParams(info);
		refreshEndLayout();
	}

	/**
	 * The advice price is truncated to an int before display; for example, 23.8 becomes "23" and
	 * is then split between coupon and remainder by `setDes`.
	 */
	private void initParams(OrderInfo info) {
		// 订单中最大金额
		coupons = info.getMaxCoupon();
		this.id = info.getId();
		startAddr = AddrInfoToBean.change(info.getOrigin());
		endAddr = AddrInfoToBean.change(info.getDest());
		startTime = info.getDepartTime();
		dateType = TimeUtils.getDateType(startTime);
		distance = info.getDistance();
		strNote = info.getRemarks();
		setNote(strNote);
		contentList.get(0).setText(startAddr.getName());
		contentList.get(1).setText(endAddr.getName());
		TextUtils.setText(contentList.get(2), info.getDepartTime());
		TextUtils.setTextPrice(tvAboutPrice, String.valueOf((int) info.getAdvicePrice()));
		setDes(String.valueOf((int) info.getAdvicePrice()));
		initInsuranceDisplay();
	}

	/**
	 * 返回编辑订单信息
	 */
	private void sendOrderBack() {
		OrderInfo info = OrderUtils.getInstance().createInfo(startAddr,
				endAddr, startTime, strNote);
		if (StringUtil.isNotEmpty(id)) {
			info.setId(id);
		}
		Message msg = new Message();
		msg.what = SEND;
		msg.obj = info;
		hlr.sendMessage(msg);
		hide();
	}

	/**
	 * Shows the insurance entry only when the stored preference enables it.
	 */
	private void initInsuranceDisplay() {
		if (BasePreference.getInstance(mContext)
				.ifShowInsurance()) {
			tvSafe.setVisibility(VISIBLE);
		} else {
			tvSafe.setVisibility(GONE);
		}
	}

	/**
	 * With a discount, the price string must parse as an int. For example, price 30 with coupons
	 * 10 gives 20 to pay and 10 discounted; price 8 with coupons 10 is capped to 0 to pay and 8
	 * discounted.
	 */
	private void setDes(String price) {
		lay1.setVisibility(INVISIBLE);
		lay2.setVisibility(VISIBLE);
		if (coupons > 0) {
			// 介绍金额
			int all = Integer.valueOf(price);
			int p = all - coupons;
			int c = coupons;
			if (p < 0) {
				p = 0;
				c = all;
			}
			TextUtils.setRemainPrice(tvPrice2, p);
			TextUtils.setDesText2(tvDes, c, all);
			tvShare.setVisibility(INVISIBLE);
			imgAbout.setVisibility(VISIBLE);
			tvDes.setVisibility(VISIBLE);
		} else {
			TextUtils.setRemainPrice(tvPrice2, price);
			ConfigUtils.setCouponDisplay2(mContext, tvShare);
			imgAbout.setVisibility(VISIBLE);
			tvDes.setVisibility(INVISIBLE);
		}
	}

	//分享
	private void share() {
		View parent = null;

		if (mContext instanceof MainActivity) {
			parent = ((MainActivity) mContext).getParentView();
		} else if (mContext instanceof PassengerOrderAty) {
			parent = ((PassengerOrderAty) mContext).getParentView();
		}

		if (parent == null) {
			LogUtils.log("share()--父类布局为空");
		} else {
			sharePop = new SharePopup(mContext, parent, new Handler() {

				@Override
				public void handleMessage(Message msg) {
					int what = msg.what;
					sharePop.getView().dismiss();
					sharePop = null;
				}
			}, false);
			sharePop.showPopup();
		}
	}
}
