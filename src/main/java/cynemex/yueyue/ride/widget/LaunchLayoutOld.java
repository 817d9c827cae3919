/*
 * A RelativeLayout form for starting a ride order, with three rows: start point, destination and
 * departure time. Tapping a row's area opens the address selector for the start or destination
 * row, or the time picker for the time row, each with the shared handler. Up to two recent
 * destinations are shown as shortcuts under the destination row. The confirm button checks the
 * chosen start, destination and time, saves the destination as recent and opens the passenger
 * order screen. startOrder clears this state before each new order, and the constructor's context
 * must be an Activity because it is cast to one.
 */
package cynemex.yueyue.ride.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;

import cynemex.ride.base.BasePreference;
import cynemex.ride.base.IConstants;
import cynemex.ride.utils.GeoUtils;
import cynemex.ride.utils.LocationUtils;
import cynemex.ride.utils.StringUtil;
import cynemex.ride.utils.ToastUtils;
import cynemex.userframe.address.bean.AddressBean;
import cynemex.userframe.address.ui.AddrselectActivity;
import cynemex.yueyue.ride.R;
import cynemex.yueyue.ride.order.ui.PassengerOrderAty;
import cynemex.yueyue.ride.passenger.bean.OrderInfo;
import cynemex.yueyue.ride.utils.JudgeUtils;
import cynemex.yueyue.ride.utils.OrderUtils;

public class LaunchLayoutOld extends RelativeLayout implements View.OnClickListener {

	/**
	 * A field initializer runs before the constructor body, so this handler already exists when
	 * initView and the later clicks pass it on.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new LaunchHandler(this);

	private View launchLayout;
	private TimePickerLayout pickerLayout;
	private String[] itemText;
	private Activity mContext;

	public LaunchLayoutOld(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = (Activity) context;
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater mInflater = LayoutInflater.from(context);
		View rootView = mInflater.inflate(R.layout.layout_launch, this);
		rootView.findViewById(R.id.btnBack).setOnClickListener(this);
		rootView.findViewById(R.id.btnSure).setOnClickListener(this);
		// Index i ties together layoutIds[i], titleText[i], itemText[i], iconIds[i] and positions
		// i in areaList and contentList: 0 is the start row, 1 the destination and 2 the time.
		// Both string arrays need at least three entries.
		int[] layoutIds = new int[] { R.id.startLayout, R.id.endLayout,
				R.id.timeLayout };
		String[] titleText = mContext.getResources().getStringArray(
				R.array.launch_title);
		itemText = mContext.getResources().getStringArray(R.array.launch_text);
		int[] iconIds = new int[] { R.drawable.icon_location_orange,
				R.drawable.icon_location_orange, R.drawable.icon_time_orange };
		areaList = new ArrayList<View>();
		contentList = new ArrayList<TextView>();
		for (int i = 0; i < layoutIds.length; i++) {
			View itemView = rootView.findViewById(layoutIds[i]);
			((TextView) itemView.findViewById(R.id.item_title))
					.setText(titleText[i]);
			contentList.add(((TextView) itemView.findViewById(R.id.item_text)));
			contentList.get(i).setText(itemText[i]);
			((ImageView) itemView.findViewById(R.id.item_icon))
					.setImageResource(iconIds[i]);
			areaList.add(itemView.findViewById(R.id.item_area));
			areaList.get(i).setOnClickListener(this);
			// Only the destination row gets the recent-address shortcuts.
			if (i == 1) {
				moreHolder = new MoreHolder();
				moreHolder.moreItemView = itemView.findViewById(R.id.item_more);
				TextView tv1 = (TextView) itemView.findViewById(R.id.more_item1);
				TextView tv2 = (TextView) itemView.findViewById(R.id.more_item2);
				MoreItemClickListener listener=new MoreItemClickListener();
				tv1.setOnClickListener(listener);
				tv2.setOnClickListener(listener);
				moreHolder.moreItemTexts = new ArrayList<TextView>();
				moreHolder.moreItemTexts.add(tv1);
				moreHolder.moreItemTexts.add(tv2);
			}
		}
		// launchLayout is later handed to the time picker together with the time row's TextView.
		launchLayout = rootView.findViewById(R.id.launchLayout);
		pickerLayout = (TimePickerLayout) rootView
				.findViewById(R.id.pickerLayout);
	}

	/**
	 * Filled by initView in row order, so index 1 is always the destination text and index 2 the
	 * time text.
	 */
	private ArrayList<View> areaList;
	private ArrayList<TextView> contentList;
	private MoreHolder moreHolder;

	class MoreHolder {
		ArrayList<TextView> moreItemTexts;
		View moreItemView;

	}

	/**
	 * Turns a tapped shortcut into the destination, using recentAddr[0] or recentAddr[1], and
	 * shows its name in row 1. It does nothing until refreshEndLayout has loaded recentAddr.
	 */
	class MoreItemClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (recentAddr == null) {
				return;
			} else {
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// All three rows use the same item_area id, so areaClick finds the row by its position in
		// areaList.
		case R.id.item_area:
			areaClick(v);
			break;
		case R.id.btnBack:
			this.setVisibility(View.GONE);
			break;
		case R.id.btnSure:
			sendOrder();
			break;
		default:
			break;
		}
	}

	private void areaClick(View v) {
		if (areaList == null) {
			return;
		}
		// View does not override equals, so indexOf matches by identity. It gives 0, 1 or 2, and
		// -1 for any other view, which falls to default.
		int position = areaList.indexOf(v);
		switch (position) {
		case 0:
			AddrselectActivity.actionStart(mContext,
					contentList.get(0),
					0, handler);
			break;

		case 1:
			AddrselectActivity.actionStart(mContext,
					contentList.get(1),
					1, handler);
			break;
		case 2:
			// startTime is 0 when no time has been chosen yet.
			pickerLayout.showLayout(contentList.get(2), handler,
					launchLayout, startTime);
			break;

		default:
			break;
		}
	}

	/**
	 * null or 0 means "not chosen". initParams resets these and sendOrder checks them.
	 */
	AddressBean startAddr;
	AddressBean endAddr;
	long startTime;

	/**
	 * 开始下单，初始化参数
	 */
	public void startOrder() {
		// The reset comes first, then the start row is handed to GeoUtils, then the shortcuts are
		// reloaded from preferences.
		initParams();
		GeoUtils.getInstance().setAddress(contentList.get(0));
		refreshEndLayout();
	}

	private void initParams() {
		startAddr = null;
		endAddr = null;
		startTime = 0;
		// The start row is not cleared here, because startOrder hands it to GeoUtils.
		contentList.get(1).setText("");
		contentList.get(2).setText(
				mContext.getResources().getString(R.string.please_select_time));
	}

	private AddressBean[] recentAddr;

	private void refreshEndLayout() {
		if (moreHolder == null) {
			return;
		} else {
			recentAddr = getRecentAddr();
			boolean isShow = false;
			// Names "Home" and "" show the first shortcut, hide the second and keep the container
			// visible. Two empty names hide the container.
			for (int i = 0; i < 2; i++) {
				TextView tv = moreHolder.moreItemTexts.get(i);
				if (!StringUtil.isEmpty(recentAddr[i].getName())) {
					tv.setText(recentAddr[i].getName());
					tv.setVisibility(View.VISIBLE);// 设置了其中某一个的可见性则设置整个的可见性
					isShow = true;
				} else {
					tv.setText("");
					tv.setVisibility(View.GONE);
				}
			}
			if (isShow)// 有一个是true，就显示
				moreHolder.moreItemView.setVisibility(View.VISIBLE);
			else
				moreHolder.moreItemView.setVisibility(View.GONE);
		}
	}

	/**
	 * The preference array must hold at least six entries in the order name, latitude, longitude
	 * for each of two addresses. Each coordinate string must parse with Double.valueOf, which
	 * throws NumberFormatException otherwise.
	 */
	private AddressBean[] getRecentAddr() {
		String[] addrStr = BasePreference.getInstance(mContext)
				.getRecentAddress();
		AddressBean bean1 = new AddressBean();
		AddressBean bean2 = new AddressBean();
		bean1.setName(addrStr[0]);
		bean1.setLatitude(Double.valueOf(addrStr[1]));
		bean1.setLongitude(Double.valueOf(addrStr[2]));
		bean2.setName(addrStr[3]);
		bean2.setLatitude(Double.valueOf(addrStr[4]));
		bean2.setLongitude(Double.valueOf(addrStr[5]));
		AddressBean[] ads = { bean1, bean2 };
		return ads;
	}

	/**
	 * When the picker is open, the first call closes only the picker and a second call hides the
	 * whole layout.
	 */
	public void hideLayout() {
		if (pickerLayout.isShowing()) {
			pickerLayout.hideLayout();
		} else {
			this.setVisibility(View.GONE);
		}
	}

	private String displayTime;

	/**
	 * 校验参数，创建订单
	 */
	private void sendOrder() {
		if (!JudgeUtils.getIfLogin(mContext)) {
			ToastUtils.getInstance().toast("请先登录");
			return;
		}
		// With no start chosen, the start is built from the current location and the geocoded
		// address text. It stays in startAddr even if a later check fails.
		if (startAddr == null) {
			LatLng myLocation = LocationUtils.getInstance().getMyLocation(null);
			if (myLocation == null) {
				ToastUtils.getInstance().toast("未获取到您的位置");
				return;
			}
			String addr = GeoUtils.getInstance().getAddress();
			if (StringUtil.isEmpty(addr)) {
				ToastUtils.getInstance().toast("未获取到您的位置信息");
				return;
			}
			startAddr = new AddressBean();
			startAddr.setName(addr);
			startAddr.setLatitude(myLocation.latitude);
			startAddr.setLongitude(myLocation.longitude);
		}
		if (endAddr == null) {
			ToastUtils.getInstance().toast("请选择目的地");
			return;
		}
		if (startTime == 0) {// 未选择时间
			ToastUtils.getInstance().toast("请选择出发时间");
			return;
		}
		// These two JudgeUtils checks end the method with no toast from this class.
		if (!JudgeUtils.getIfValid(startTime))
			return;
		if (JudgeUtils.getIfSameAddr(startAddr, endAddr))
			return;
		
		displayTime = contentList.get(2).getText().toString();
		// Coordinates are stored as strings, and getRecentAddr parses them back with
		// Double.valueOf.
		BasePreference.getInstance(mContext).saveRecentAddress(
				endAddr.getName(), String.valueOf(endAddr.getLatitude()),
				String.valueOf(endAddr.getLongitude()));
		OrderInfo orderInfo = OrderUtils.getInstance().createInfo(startAddr,
				endAddr, startTime);
		PassengerOrderAty.actionStart(mContext, orderInfo, IConstants.Code.Launching);
		this.setVisibility(View.GONE);
	}

}
