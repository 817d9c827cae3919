/*
 * Shows a full-screen popup for changing an existing order's origin, destination and departure
 * time before it is sent again. The constructor inflates the layout and fills three rows from the
 * given OrderInfo. Tapping a row opens an address picker or the time picker, and both report back
 * through the inner handler. Two recent-destination shortcuts can also fill the destination row.
 * Confirming checks the fields, saves the destination as recent, builds a new OrderInfo that keeps
 * the original id, and posts it to the caller's Handler as SEND. Back posts DISMISS, so closing
 * the window is left to whoever owns that Handler.
 */
package cynemex.yueyue.ride.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

import cynemex.ride.base.BasePreference;
import cynemex.ride.base.IConstants;
import cynemex.ride.utils.GeoUtils;
import cynemex.ride.utils.StringUtil;
import cynemex.ride.utils.TimeUtils;
import cynemex.ride.utils.ToastUtils;
import cynemex.userframe.address.bean.AddressBean;
import cynemex.userframe.address.ui.AddrselectActivity;
import cynemex.userframe.user.utils.AddrInfoToBean;
import cynemex.yueyue.ride.R;
import cynemex.yueyue.ride.passenger.bean.OrderInfo;
import cynemex.yueyue.ride.utils.JudgeUtils;
import cynemex.yueyue.ride.utils.OrderUtils;
import cynemex.yueyue.ride.utils.TextUtils;

public class EditPopup implements OnClickListener {

	private View parent;
	private PopupWindow myPop;
	private View launchLayout;
	/**
	 * Clickable area of each row, in a fixed order: 0 start, 1 destination, 2 time. areaClick
	 * relies on this order.
	 */
	private ArrayList<View> areaList;
	private TimePickerLayout pickerLayout;

	private Activity mContext;
	private Handler hlr;

	private AddressBean startAddr;
	private AddressBean endAddr;
	/**
	 * Departure time in milliseconds, compared with System.currentTimeMillis in sendOrder. Zero
	 * means no time has been chosen.
	 */
	private long startTime;
	/**
	 * Value TextViews of the three rows, in the same order as areaList.
	 */
	private ArrayList<TextView> contentList;

	private MoreHolder moreHolder;
	/**
	 * Stays null until refreshEndLayout runs, and moreClick ignores taps until then.
	 */
	private AddressBean[] recentAddr;
	private String displayTime;
	private String[] itemText;
	private OrderInfo info;

	/**
	 * Message codes the caller's Handler receives. SEND carries the new OrderInfo in obj, while
	 * DISMISS carries nothing.
	 */
	public final static int SEND = 52;
	public final static int DISMISS = 51;

	public EditPopup(Activity mContext, View parent, Handler hlr,
			OrderInfo info) {
		this.hlr = hlr;
		this.mContext = mContext;
		this.parent = parent;
		this.info = info;
		// init must run first because it creates contentList, which setDisplay writes into.
		init();
		setDisplay(info);
	}

	private void setDisplay(OrderInfo info) {
		startAddr = AddrInfoToBean.change(info.getOrigin());
		endAddr = AddrInfoToBean.change(info.getDest());
		startTime = info.getDepartTime();
		displayTime = TimeUtils.format(startTime);
		TextUtils.setText(contentList.get(0), startAddr.getName());
		TextUtils.setText(contentList.get(1), endAddr.getName());
		TextUtils.setText(contentList.get(2), displayTime);
	}

	private void init() {
		LayoutInflater inflater = mContext
				.getLayoutInflater();
		View layout = inflater.inflate(R.layout.layout_launch, null);
		myPop = new PopupWindow(layout);
		// Focusable so the popup takes key and touch input. MATCH_PARENT in both directions makes
		// it cover the window.
		myPop.setFocusable(true);
		myPop.setWidth(LayoutParams.MATCH_PARENT);
		myPop.setHeight(LayoutParams.MATCH_PARENT);
		initUI(layout);
	}

	private void initUI(View layout) {
		layout.findViewById(R.id.btnBack).setOnClickListener(this);
		layout.findViewById(R.id.btnSure).setOnClickListener(this);

		int[] itemId = { R.id.startLayout, R.id.endLayout, R.id.timeLayout };
		String[] itemTitle = mContext.getResources().getStringArray(
				R.array.launch_title);
		itemText = mContext.getResources().getStringArray(R.array.launch_text);
		int[] itemIcon = { R.drawable.icon_location_orange,
				R.drawable.icon_location_orange, R.drawable.icon_time_orange };
		areaList = new ArrayList<View>();
		contentList = new ArrayList<TextView>();
		for (int i = 0; i < itemId.length; i++) {
			View item = layout.findViewById(itemId[i]);
			((TextView) item.findViewById(R.id.item_title))
					.setText(itemTitle[i]);
			contentList.add((TextView) item.findViewById(R.id.item_text));
			contentList.get(i).setText(itemText[i]);
			((ImageView) item.findViewById(R.id.item_icon))
					.setImageResource(itemIcon[i]);
			areaList.add(item.findViewById(R.id.item_area));
			areaList.get(i).setOnClickListener(this);
			// Only the destination row (index 1) gets the recent-destination box. If it were never
			// built, moreHolder would stay null and refreshEndLayout would do nothing.
			if (i == 1) {
				moreHolder = new MoreHolder();
				moreHolder.moreLayout = item.findViewById(R.id.item_more);
				TextView item1 = (TextView) item.findViewById(R.id.more_item1);
				TextView item2 = (TextView) item.findViewById(R.id.more_item2);
				moreClick moreClick = new moreClick();
				item1.setOnClickListener(moreClick);
				item2.setOnClickListener(moreClick);
				moreHolder.addrList = new ArrayList<TextView>();
				moreHolder.addrList.add(item1);
				moreHolder.addrList.add(item2);
			}
		}

		launchLayout = layout.findViewById(R.id.launchLayout);
		pickerLayout = (TimePickerLayout) layout
				.findViewById(R.id.pickerLayout);
	}

	@Override
	public void onClick(View v) {
		// All three rows share the id item_area, so areaClick tells them apart by their position
		// in areaList.
		switch (v.getId()) {
		case R.id.item_area:
			areaClick(v);
			break;
		case R.id.btnBack:
			hidePopup0();
			break;
		case R.id.btnSure:
			sendOrder();
			break;
		default:
			break;
		}
	}

	public void showPopup() {
		myPop.showAtLocation(parent, Gravity.FILL, 0, 0);
	}

	private void hidePopup(OrderInfo info) {
		Message msg = new Message();
		msg.what = SEND;
		msg.obj = info;
		hlr.sendMessage(msg);
	}

	public PopupWindow getView() {
		return myPop;
	}

	private void hidePopup0() {
		hlr.sendEmptyMessage(DISMISS);
	}

	private void areaClick(View v) {
		if (areaList != null) {
			int index = areaList.indexOf(v);
			switch (index) {
			// The row index is passed to the picker and comes back in msg.arg1, which is how the
			// handler tells start from destination.
			case 0:
				AddrselectActivity.actionStart(mContext, contentList.get(0), 0,
						handler);
				break;
			case 1:
				AddrselectActivity.actionStart(mContext, contentList.get(1), 1,
						handler);
				break;
			case 2:
				// The picker starts from the current startTime, which is 0 after initParams.
				pickerLayout.showLayout(contentList.get(2), handler,
						launchLayout, startTime);
				break;
			default:
				break;
			}
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == IConstants.Code.WHAT_AddrselectActivity) {
				AddressBean bean = (AddressBean) msg.obj;
				if (msg.arg1 == 0) {
					startAddr= bean;
				} else if (msg.arg1 == 1) {
					endAddr = bean;
				}
			} else if (msg.what == IConstants.Code.WHAT_TimePickerLayout) {
				startTime = (Long) msg.obj;
			}
		};
	};

	/**
	 * Clears the previous choices, lets GeoUtils fill the start row, then reloads the two recent
	 * destinations.
	 */
	public void startOrder() {
		initParams();
		GeoUtils.getInstance().setAddress(contentList.get(0));
		refreshEndLayout();
	}

	private void initParams() {
		startAddr = null;
		endAddr = null;
		startTime = 0;
		// Only the destination and time rows are reset here. The start row is refilled by
		// startOrder right after.
		contentList.get(1).setText("");
		contentList.get(2).setText(
				mContext.getResources().getString(R.string.please_select_time));
	}

	/**
	 * 刷新最近目的地选项
	 */
	private void refreshEndLayout() {
		if (moreHolder != null) {
			recentAddr = getRecentAddr();
			boolean ifHasRecent = false;
			// There are exactly two slots, matching the two TextViews in addrList and the two
			// beans from getRecentAddr.
			for (int i = 0; i < 2; i++) {
				TextView tv = moreHolder.addrList.get(i);
				if (!StringUtil.isEmpty(recentAddr[i].getName())) {
					ifHasRecent = true;
					tv.setText(recentAddr[i].getName());
					tv.setVisibility(View.VISIBLE);
				} else {
					tv.setText("");
					tv.setVisibility(View.GONE);
				}
			}
			// The whole box is hidden when both recent names are empty.
			if (ifHasRecent) {
				moreHolder.moreLayout.setVisibility(View.VISIBLE);
			} else {
				moreHolder.moreLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 获取最近的目的地
	 */
	private AddressBean[] getRecentAddr() {
		// Reads the stored array as six flat entries: name, latitude, longitude for the first
		// destination, then the same for the second. Each coordinate string is parsed with
		// Double.valueOf.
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
		return new AddressBean[] { addr1, addr2 };
	}

	class moreClick implements OnClickListener {

		@Override
		public void onClick(View v) {
			// A shortcut taps the matching recent bean as the destination and shows its name in
			// the destination row.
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
				default:
					break;
				}
			}
		}

	}

	private void sendOrder() {
		if (!JudgeUtils.getIfLogin(mContext)) {
			ToastUtils.getInstance().toast("请先登录");
			return;
		}
		// A past time is rejected before the presence checks, but only when a time is set. An
		// unset time (0) is caught later, by the check after the destination check.
		if (startTime != 0 && startTime < System.currentTimeMillis()) {
			ToastUtils.getInstance().toast("出发时间不能小于当前时间");
			return;
		}
		if (startAddr == null) {
			ToastUtils.getInstance().toast("请选择出发地");
			return;
		}
		if (endAddr == null) {
			ToastUtils.getInstance().toast("请选择目的地");
			return;
		}
		if (startTime == 0) {
			ToastUtils.getInstance().toast("请选择出发时间");
			return;
		} else {
			// The shown time is re-read from the row text, which the time picker updated.
			displayTime = contentList.get(2).getText().toString();
		}

		// The destination is saved as recent only once every check has passed.
		BasePreference.getInstance(mContext).saveRecentAddress(
				endAddr.getName(), String.valueOf(endAddr.getLatitude()),
				String.valueOf(endAddr.getLongitude()));
		OrderInfo newInfo = OrderUtils.getInstance().createInfo(startAddr,
				endAddr, startTime);
		// Keeps the id of the order being edited, so the receiver can match the new order to it.
		newInfo.setId(info.getId());
		hidePopup(newInfo);
	}

	/**
	 * Views of the recent-destination box under the destination row.
	 */
	class MoreHolder {
		View moreLayout;
		ArrayList<TextView> addrList;
	}

}
