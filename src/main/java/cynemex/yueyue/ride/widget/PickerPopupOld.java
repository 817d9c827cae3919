/*
 * A full-screen PopupWindow for picking a departure time with three NumberPickers: hour,
 * quarter-hour and day (today, tomorrow or the day after). showPopup stores the target views and
 * calls setTime, which rounds the given time up to a quarter hour and fills the pickers. On
 * confirm, getDisplayTime rebuilds the timestamp from startCalTime plus hrs, min and dateType, and
 * makeSure rejects past times. A valid time is written to the TextView and sent as
 * WHAT_TimePickerLayout with the millis. The background and cancel send
 * WHAT_TimePickerLayout_Back, and the three change-listener classes receive this instance.
 */
package cynemex.yueyue.ride.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Calendar;

import net.simonvt.numberpicker.NumberPicker;

import cynemex.ride.base.IConstants;
import cynemex.ride.utils.TimeUtils;
import cynemex.ride.utils.ToastUtils;
import cynemex.yueyue.ride.R;

public class PickerPopupOld implements View.OnClickListener {
	private NumberPicker npHrs, npMin, npDate;// 时、分、日期
	private Handler handler;
	private Context mContext;
	private PopupWindow myPop;
	private View parent;

	/**
	 * Set only by getDisplayTime, so it holds the last time built for display.
	 */
	private long startTime;// 保存选择的时间

	// 初始化时间选择器界面
	public PickerPopupOld(Activity context, View view, Handler handler) {
		this.handler = handler;
		this.mContext = context;
		this.parent = view;
		View contentView = context.getLayoutInflater().inflate(
				R.layout.layout_timepicker_new, null);
		myPop = new PopupWindow(contentView);
		myPop.setFocusable(true);// make the window could be focused
		myPop.setAnimationStyle(0);
		myPop.setBackgroundDrawable(new ColorDrawable(0));
		myPop.setAnimationStyle(R.style.popupAanimation);
		myPop.setWidth(LayoutParams.MATCH_PARENT);
		myPop.setHeight(LayoutParams.MATCH_PARENT);
		// The listener field is declared below, but field initializers run before the constructor
		// body, so it is already non-null here.
		myPop.setOnDismissListener(listener);
		initUI(contentView);
	}

	private PopupWindow.OnDismissListener listener = new PickerDismissListener(this);

	public PopupWindow getPop() {
		return myPop;
	}

	private void initUI(View contentView) {
		contentView.findViewById(R.id.viewBg).setOnClickListener(this);
		contentView.findViewById(R.id.cancel_btn).setOnClickListener(this);
		contentView.findViewById(R.id.comfirm_btn).setOnClickListener(this);
		int[] tagId = new int[] { R.id.btnDate1, R.id.btnDate2, R.id.btnDate3 };
		initTimePicker(contentView);
	}

	/**
	 * Set on each showPopup. tv receives the text on a valid confirm.
	 */
	private TextView tv;
	View fromView, whiteView;

	/**
	 * 
	 * @param tv
	 *            用于显示的TextView
	 * @param startTime
	 *            初始化时显示的时间，为0则使用当前时间
	 * @param from
	 *            弹出时间选择器的View
	 * @param white
	 *            弹出PopupWindow的过渡View
	 */
	public void showPopup(TextView tv, long startTime, View from, View white) {
		this.tv = tv;
		this.fromView = from;
		this.whiteView = white;
		myPop.showAtLocation(parent, Gravity.FILL, 0, 0);
		// The whiteView is shown and the launching view is hidden while the picker is open.
		whiteView.setVisibility(View.VISIBLE);
		fromView.setVisibility(View.GONE);
		setTime(startTime);
	}

	/**
	 * startCalTime is the moment getDateDisplay last ran, and getDisplayTime adds day offsets to
	 * it. The defaults 8:30 match the pickers' starting values: hour 8 and minute index 2.
	 */
	private long startCalTime;
	int hrs = 8, min = 30;
	int dateType;// 今天，明天，后天标识

	/**
	 * 发送具体的时间，哪一天
	 */
	private void returnRealTime() {
		if (handler != null) {
			Message msg = new Message();
			msg.what = IConstants.Code.WHAT_TimePickerLayout;
			// The long is boxed, so the receiver gets a Long in msg.obj.
			msg.obj = startTime;
			handler.sendMessage(msg);
		}
	}

	/**
	 * 没有选择时间，发送空
	 */
	private void returnNull() {
		handler.sendEmptyMessage(IConstants.Code.WHAT_TimePickerLayout_Back);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case (R.id.viewBg):
		case (R.id.cancel_btn):
			returnNull();
			break;
		case (R.id.comfirm_btn):
			makeSure();
			break;
		default:
			break;
		}
	}

	private void makeSure() {
		String text = getDisplayTime();
		// getDisplayTime has to run first because it updates startTime, which is checked here.
		if (System.currentTimeMillis() > startTime) {
			ToastUtils.getInstance().toast("出发时间不能小于当前时间");
			return;
		}
		tv.setText(text);
		returnRealTime();
	}

	/**
	 * Rounds up to the next quarter hour while ignoring seconds. For example, 14:37 becomes 14:45,
	 * 14:50 becomes 15:00, and 23:50 becomes 0:00 with dateType 1. A given time on the hour, such
	 * as 15:00, keeps its value. When time is 0 and the clock reads 15:00, the result is 15:15.
	 */
	private void setTime(long time) {
		Calendar calendar = Calendar.getInstance();// set current time value to
													// Calendar instance
		if (time == 0) {// 为0时使用当前时间
			dateType=0;
		} else {
			calendar.setTimeInMillis(time);
			// A negative result from TimeUtils.getDateType becomes 0, which is today.
			dateType = Math.max(0, TimeUtils.getDateType(time));// 按给定时间的日期：今天、明天、后天
		}
		hrs = calendar.get(Calendar.HOUR_OF_DAY);
		min = calendar.get(Calendar.MINUTE);
		if (min > 45) {
			min = 0;
			hrs += 1;
			if (hrs >= 24) {// if hrs is 24,hrs to 0 and dateType to tomorrow
				hrs = 0;
				dateType = 1;
			}
		} else if (min > 30) {
			min = 45;
		} else if (min > 15) {
			min = 30;
		} else if (min > 0 || time == 0) {// 给定的整点不改
			min = 15;
		}
		npHrs.setValue(hrs);
		// min is always 0, 15, 30 or 45 here, so the index falls within the first four minute
		// labels.
		npMin.setValue(min / 15);
		npDate.setValue(dateType);
		// This also resets startCalTime to now, so the dates are measured from when the popup
		// opened.
		days = getDateDisplay();
		npDate.setDisplayedValues(days);
	}

	String minuts[];
	String hours[];
	String days[];

	private void initTimePicker(View view) {
		// The minute picker has 24 values (0–23) that repeat the four quarter labels six times.
		// Hours map index to hour directly. These day labels are replaced with dated ones in
		// setTime.
		minuts = new String[] { "0分", "15分", "30分", "45分", "0分", "15分", "30分",
				"45分", "0分", "15分", "30分", "45分", "0分", "15分", "30分", "45分",
				"0分", "15分", "30分", "45分", "0分", "15分", "30分", "45分" };
		hours = new String[] { "0时", "1时", "2时", "3时", "4时", "5时", "6时", "7时",
				"8时", "9时", "10时", "11时", "12时", "13时", "14时", "15时", "16时",
				"17时", "18时", "19时", "20时", "21时", "22时", "23时" };
		days = new String[] { "今天", "明天", "后天" };
		npHrs = (NumberPicker) view.findViewById(R.id.hours);
		npHrs.setDisplayedValues(hours);
		npHrs.setMaxValue(hours.length - 1);
		npHrs.setMinValue(0);
		npHrs.setValue(8);
		npHrs.getChildAt(0).setFocusableInTouchMode(false);
		npMin = (NumberPicker) view.findViewById(R.id.minutes);
		npMin.setDisplayedValues(minuts);
		npMin.setMaxValue(minuts.length - 1);
		npMin.setMinValue(0);
		npMin.setValue(2);
		npMin.getChildAt(0).setFocusableInTouchMode(false);
		npDate = (NumberPicker) view.findViewById(R.id.dates);
		npDate.setDisplayedValues(days);
		npDate.setMaxValue(days.length - 1);
		npDate.setMinValue(0);
		npDate.setValue(0);
		npDate.getChildAt(0).setFocusableInTouchMode(false);
		setPickerListener();
	}

	private void setPickerListener() {
		// Each listener gets this popup, whose hrs, min and dateType fields are package-visible.
		npHrs.setOnValueChangedListener(new HourChangeListener(this));
		npMin.setOnValueChangedListener(new MinuteChangeListener(this));
		npDate.setOnValueChangedListener(new DateChangeListener(this));
	}

	private String getDisplayTime() {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(startCalTime);
		cal.set(Calendar.HOUR_OF_DAY, hrs);
		cal.set(Calendar.MINUTE, min);
		cal.set(Calendar.MILLISECOND, 0);
		StringBuilder sb = new StringBuilder();
		// dateType 0 adds no day and no prefix. For example, hrs 7, min 0 gives "07:00" on the
		// startCalTime day.
		if (dateType == 1) {
			cal.add(Calendar.DAY_OF_MONTH, 1);
			sb.append("明天 ");
		} else if (dateType == 2) {
			cal.add(Calendar.DAY_OF_MONTH, 2);
			sb.append("后天 ");
		}
		if (hrs < 10)
			sb.append("0");
		sb.append(hrs);
		sb.append(":");
		if (min < 10)
			sb.append("0");
		sb.append(min);
		startTime = cal.getTimeInMillis();
		return sb.toString();
	}

	/**
	 * Builds labels for now, now plus one day and now plus two days, each with TimeUtils.getDate
	 * in brackets.
	 */
	private String[] getDateDisplay() {
		Calendar calendar = Calendar.getInstance();
		startCalTime = calendar.getTimeInMillis();
		long time1 = calendar.getTimeInMillis();
		calendar.add(Calendar.DATE, 1);
		long time2 = calendar.getTimeInMillis();
		calendar.add(Calendar.DATE, 1);
		long time3 = calendar.getTimeInMillis();
		String[] displayDate = new String[] { "今天 (" + TimeUtils.getDate(time1)+")",
				"明天 (" +TimeUtils.getDate(time2)+")", "后天 (" + TimeUtils.getDate(time3)+")" };
		return displayDate;
	}

}
