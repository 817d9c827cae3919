/*
 * Shows a full-screen popup with three wheels (day, hour, minute) for choosing a departure time at
 * least half an hour ahead, in quarter-hour steps, and reports the choice to a Handler. showPopup
 * must be called first: it stores the target TextView and the two views swapped while open.
 * setTime then computes the earliest allowed slot, fills the wheels through setPicker and, if a
 * later time was passed in, restores it through changePicker. The wheel listeners keep the shared
 * fields dateType, hrs and min in step with the wheels, narrowing the hour and minute ranges while
 * the earliest day and hour are selected. Confirming builds the text and the millisecond time in
 * getDisplayTime, rejects times under thirty minutes away and otherwise sends a message;
 * cancelling sends a back message.
 */
package cynemex.yueyue.ride.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Calendar;

import net.simonvt.numberpicker.NumberPicker;

import cynemex.ride.base.IConstants;
import cynemex.ride.utils.TimeUtils;
import cynemex.ride.utils.ToastUtils;
import cynemex.yueyue.ride.R;

public class PickerPopup implements View.OnClickListener {

	private Context mContext;
	private NumberPicker npHrs, npMin, npDate;
	private PopupWindow myPop;
	private View parent, fromView;
	private TextView tv;
	/**
	 * hrs and min hold the selected hour and minute; minHrs, minMin and minDay describe the
	 * earliest allowed slot, with minDay 1 when that slot already falls tomorrow; dateType is the
	 * selected day as 0 today, 1 tomorrow or 2 the day after.
	 */
	private int hrs = 8, min = 30, minHrs, minMin, minDay, dateType;
	/**
	 * startCalTime is the moment the day labels were built and serves as the base date in
	 * getDisplayTime, which writes the resulting selected time into startTime.
	 */
	private long startTime, startCalTime;
	private Handler handler;
	String[] days, minuts, hours;
	/**
	 * Set by setSendDirectly and reported as arg1 of the result message; nothing in this class
	 * clears it again.
	 */
	private boolean ifSend;
	
	/**
	 * Undoes the view swap made in showPopup, so it relies on showPopup having set fromView and
	 * whiteView before any dismissal.
	 */
	private PopupWindow.OnDismissListener listener = new PopupWindow.OnDismissListener(){
				@Override
				public void onDismiss() {
					fromView.setVisibility(View.VISIBLE);
					whiteView.setVisibility(View.GONE);
				}
			};
	private View whiteView;
			
	public PopupWindow getPop() {
		return myPop;
	}
	
	/**
	 * @param parent 弹窗依附的父节点
	 */
	public PickerPopup(Activity activity, View parent, Handler handler) {
		this.handler = handler;
		mContext = activity;
		this.parent = parent;
		View layout = activity.getLayoutInflater().inflate(R.layout.layout_timepicker_new, null);
		myPop = new PopupWindow(layout);
		myPop.setFocusable(true);
		myPop.setAnimationStyle(0);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		myPop.setBackgroundDrawable(dw);
		// 设置进出入动画
		myPop.setAnimationStyle(R.style.popupAanimation);
		// The window fills the parent in both directions; a tap on viewBg is handled like the
		// cancel button in onClick.
		myPop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		myPop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		myPop.setOnDismissListener(listener);
		initUI(layout);
	}
	
	private void initUI(View layout){		
		layout.findViewById(R.id.viewBg).setOnClickListener(this);
		layout.findViewById(R.id.cancel_btn).setOnClickListener(this);
		layout.findViewById(R.id.comfirm_btn).setOnClickListener(this);
		int[] dateButtonIds = {R.id.btnDate1, R.id.btnDate2, R.id.btnDate3};
		initTimePicker(layout);
	}

	public void showPopup(TextView tv, long time, int dateType, View fromView, View whiteView) {
		this.tv = tv;
		this.fromView = fromView;
		this.whiteView = whiteView;
		// The wheels are refilled on every opening, with the earliest slot computed from the clock
		// at that moment.
		myPop.showAtLocation(parent, Gravity.FILL, 0, 0);
		whiteView.setVisibility(View.VISIBLE);
		fromView.setVisibility(View.GONE);
		setTime(time, dateType);
	}
	
	private void returnRealTime() {
		if(handler != null){
			Message msg = new Message();
			msg.what = IConstants.Code.WHAT_TimePickerLayout;
			// obj carries the selected time in milliseconds as a boxed Long, and arg2 carries the
			// day index 0 to 2.
			msg.obj = startTime;
			if(ifSend)
				msg.arg1 = 1;
			else
				msg.arg1 = 0;
			msg.arg2 = dateType;
			handler.sendMessage(msg);
		}		
	}
	
	private void returnNull(){
		// Neither cancel path dismisses the popup here; only the message is sent.
		handler.sendEmptyMessage(IConstants.Code.WHAT_TimePickerLayout_Back);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_btn:
		case R.id.viewBg:
			returnNull();
			break;
		case R.id.comfirm_btn:
			makeSure();
			break;
		}
	}
	
	private void makeSure(){
		// Must run before the check below, because it also recomputes startTime from the wheels.
		String display = getDisplayTime();
		long currentTime = System.currentTimeMillis();
		// Checked against the clock at confirm time, not at opening: opened at 10:00 the earliest
		// slot is 10:30, but confirming that slot at 10:05 gives 10:35 > 10:30, so it is rejected
		// with a toast.
		if(currentTime + 30 * 60 * 1000 > startTime){
			ToastUtils.getInstance().toast("只能提交半小时后出发的订单");
			return;
		}
		
		tv.setText(display);
		returnRealTime();
	}
	
	// 设置默认时间为半小时后（按15分钟取整）
	private void setTime(long time, int myDateType) {
		// Rounding of now plus 30 minutes, traced: 10:50 gives 11:20, raised to 11:30; 11:47 gives
		// 12:17, raised to 12:30; 23:40 gives 00:10 the next day, so minDay is 1 and the slot is
		// 00:15. Minutes above 45 move to the next whole hour, and a carry past 23 also marks the
		// next day.
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.MINUTE, 30);
		hrs = cal.get(Calendar.HOUR_OF_DAY);
		min = cal.get(Calendar.MINUTE);
		minDay = cal.get(Calendar.DATE) == Calendar.getInstance().get(Calendar.DATE) ? 0 : 1;// 半小时后已是明天
		if (min > 45) {
			min = 0;
			hrs++;
			if (hrs >= 24) {
				hrs = 0;
				minDay = 1;
			}

		} else if (min > 30) {
			min = 45;
		} else if (min > 15) {
			min = 30;
		} else {
			min = 15;
		}
		minHrs = hrs;
		minMin = min;
		// The wheels are always reset to the earliest slot first; a stored time is then applied on
		// top of that.
		setPicker(minDay, minHrs, minMin);

		if (time == 0) {
			this.dateType = minDay;
		} else {
			// judgeTime is now plus 30 minutes before rounding; a stored time at or before it
			// falls back to the earliest slot.
			long judgeTime = cal.getTimeInMillis();
			if (time <= judgeTime) {
				this.dateType = minDay;
			} else {
				dateType = myDateType;
				cal.setTimeInMillis(time);
				hrs = cal.get(Calendar.HOUR_OF_DAY);
				min = cal.get(Calendar.MINUTE);
				// Truncated to a quarter hour, e.g. 38 becomes 30.
				min = (min / 15) * 15;
				if (minDay == 1) {
					// When the earliest slot is tomorrow the date wheel has no entry for today, so
					// its index is dateType minus one, e.g. dateType 2 maps to index 1.
					int n = dateType - 1;
					if (n < 0) n = 0;
					npDate.setValue(n);
				} else {
					npDate.setValue(dateType);
				}
				
				changePicker(dateType);
			}
		}
	}

	// 设置下一次影响当前显示的数据源
	private void setPicker(int minDay, int minHrs, int minMin) {
		// 日期Displayvalue
		days = getDateDisplay(minDay);
		npDate.setDisplayedValues(days);
		npDate.setMaxValue(days.length - 1);
		npDate.setMinValue(0);
		npDate.setValue(0);

		// 时Displayvalue
		int n = 24 - minHrs;
		// Hour labels run from minHrs to 23, so index i means hour minHrs + i on the earliest day;
		// minHrs 21 gives the three labels 21, 22 and 23.
		int tempHrs = minHrs;
		hours = new String[n];
		for (int i = 0; i < n; i++) {
			hours[i] = tempHrs + "时";
			tempHrs++;
		}

		npHrs.setDisplayedValues(hours);
		npHrs.setMaxValue(hours.length - 1);
		npHrs.setMinValue(0);
		npHrs.setValue(0);

		// 分Displayvalue

		switch (minMin) {
		case 0:
			minuts = new String[]{"0分", "15分", "30分", "45分"};
			break;
		case 15:
			minuts = new String[]{"15分", "30分", "45分"};
			break;
		case 30:
			minuts = new String[]{"30分", "45分"};
			break;
		case 45:
			minuts = new String[]{"45分"};
			break;
		}
		npMin.setDisplayedValues(minuts);
		npMin.setMaxValue(minuts.length - 1);
		npMin.setMinValue(0);
		npMin.setValue(0);

		// Wrapping is off, so a wheel cannot roll from its last label back to its first.
		npDate.setWrapSelectorWheel(false);
		npHrs.setWrapSelectorWheel(false);
		npMin.setWrapSelectorWheel(false);
	}

	// 改变分钟选择器的可选范围（ifMin 为 true 时仅保留最早可选分钟之后的选项）
	private void changeMinPicker(boolean ifMin){
		if(ifMin){
			switch (minMin) {
			case 0:
				minuts = new String[]{"0分", "15分", "30分", "45分"};
				break;
			case 15:
				minuts = new String[]{"15分", "30分", "45分"};
				break;
			case 30:
				minuts = new String[]{"30分", "45分"};
				break;
			case 45:
				minuts = new String[]{"45分"};
				break;
			}			
			npMin.setValue(0);
			npMin.setDisplayedValues(minuts);
			npMin.setMaxValue(minuts.length - 1);
			npMin.setMinValue(0);
			
			// Keeps min at or above the earliest minute: with minMin 30, min 45 gives index (45 −
			// 30) / 15 = 1, while min 15 is raised to 30.
			if(min <= minMin){
				min = minMin;
				npMin.setValue(0);
			}else{
				int n = (min - minMin) / 15;
				npMin.setValue(n);
			}
		}else{
			minuts = new String[]{"0分", "15分", "30分", "45分"};
			npMin.setDisplayedValues(minuts);
			npMin.setMaxValue(minuts.length - 1);
			npMin.setMinValue(0);
			// With all four quarters shown the index is simply min / 15, e.g. 45 gives 3.
			npMin.setValue(min / 15);
			npMin.setWrapSelectorWheel(false);
		}
	}
	
	// 改变日期时 单纯改变显示的时间
	private void changePicker(int dateType) {
		// On the earliest allowed day, hours before minHrs are removed and a lower selected hour
		// is raised to minHrs; the minute wheel is then restricted only if that earliest hour is
		// the one selected.
		if (dateType == minDay) {
			// an the first day, change the hrs
			// 时Displayvalue
			int n = 24 - minHrs;
			int tempHrs = minHrs;
			hours = new String[n];
			for (int i = 0; i < n; i++) {
				hours[i] = tempHrs + "时";
				tempHrs++;
			}
			npHrs.setValue(0);
			npHrs.setDisplayedValues(hours);
			npHrs.setMaxValue(hours.length - 1);
			npHrs.setMinValue(0);
			npHrs.setWrapSelectorWheel(false);
			if(hrs <= minHrs){
				hrs = minHrs;
				npHrs.setValue(0);
			}else{
				npHrs.setValue(hrs - minHrs);
			}
			// 分Displayvalue
			if(hrs == minHrs){
				changeMinPicker(true);
			}else{
				changeMinPicker(false);
			}
			
		} else {
			// not at first day, all times available
			minuts = new String[]{"0分", "15分", "30分", "45分"};
			hours = new String[]{"0时", "1时", "2时", "3时", "4时", "5时", "6时",
					"7时", "8时", "9时", "10时", "11时", "12时", "13时", "14时",
					"15时", "16时", "17时", "18时", "19时", "20时", "21时",
					"22时", "23时"};
			npHrs.setDisplayedValues(hours);
			npHrs.setMaxValue(hours.length - 1);
			npHrs.setMinValue(0);
			// On later days the full 0–23 list is used, so the hour itself is the wheel index.
			npHrs.setValue(hrs);
			npHrs.setWrapSelectorWheel(false);
			
			npMin.setDisplayedValues(minuts);
			npMin.setMaxValue(minuts.length - 1);
			npMin.setMinValue(0);
			npMin.setValue(min / 15);
			npMin.setWrapSelectorWheel(false);
		}
	}

	private void initTimePicker(View view) {
		npHrs = (NumberPicker) view.findViewById(R.id.hours);
		npHrs.setWrapSelectorWheel(false);
		npHrs.getChildAt(0).setFocusableInTouchMode(false);

		npMin = (NumberPicker) view.findViewById(R.id.minutes);
		npMin.setWrapSelectorWheel(false);
		npMin.getChildAt(0).setFocusableInTouchMode(false);

		npDate = (NumberPicker) view.findViewById(R.id.dates);
		npDate.getChildAt(0).setFocusableInTouchMode(false);
		
		setPickerListener();
	}

	// 设置时间 数字改变监听器
	private void setPickerListener() {
		npHrs.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int hour) {
				if (dateType == minDay) {
					// it is first day, because of the min difference, must take
					// care of it
					int temp = hrs;
					// On the earliest day the wheel index is offset by minHrs; moving onto the
					// earliest hour restricts the minute wheel, and moving off it restores all
					// four quarters.
					hrs = minHrs + hour;
					if (temp == minHrs) {
						// last time is the min hour
						if (hrs != temp) {
							// min is changed
							changeMinPicker(false);
						}
					} else {
						// last time is not the min hour
						if (hrs == minHrs) {
							// time is changed to min hour
							changeMinPicker(true);
						}
					}

				} else {
					// it is not first day, all time available
					hrs = hour;
				}

			}
		});

		npMin.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int minute) {
				if (dateType == minDay && hrs == minHrs){
					int n = minMin / 15;
					// Index is offset by the earliest quarter, e.g. minMin 30 and index 1 give (1
					// + 2) × 15 = 45.
					min = (minute + n) * 15;
				}else{
					// Full list: index 0 to 3 maps to 0, 15, 30 and 45.
					min = minute % 4 * 15;
				}
			}
		});
		

		npDate.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int day) {
				int temp = dateType;
				if (minDay == 1) {
					// min date is not today, all needs to add 1
					dateType = day + 1;
				} else {
					dateType = day;
				}
				// Only a real day change rebuilds the hour and minute wheels, keeping hrs and min
				// where they are still allowed.
				if (temp != dateType) {
					changePicker(dateType);
				}

			}
		});
	}

	// 输出显示时间：[明天/后天 ]HH:mm，同时计算 startTime
	private String getDisplayTime() {
		Calendar cal = Calendar.getInstance();
		// The base date is startCalTime, so days are counted from the day the wheels were filled,
		// even if the popup stays open past midnight.
		cal.setTimeInMillis(startCalTime);
		cal.set(Calendar.HOUR_OF_DAY, hrs);
		cal.set(Calendar.MINUTE, min);
		cal.set(Calendar.MILLISECOND, 0);
		
		StringBuilder builder = new StringBuilder();
		// dateType 0 adds no day prefix; dateType 1 with hour 9 and minute 5 gives the tomorrow
		// prefix, then 09:05, and a time one day after the base date.
		if(dateType == 1){
			cal.add(Calendar.DATE, 1);
			builder.append("明天 ");
		}else if(dateType == 2){
			cal.add(Calendar.DATE, 2);
			builder.append("后天 ");
		}
		if (hrs < 10)
			builder.append("0");
		builder.append(hrs);
		builder.append(":");
		if (min < 10)
			builder.append("0");
		builder.append(min);
		// startTime is set here as a side effect; makeSure checks it and returnRealTime sends it.
		startTime = cal.getTimeInMillis();
		return builder.toString();
	}

	// 得到显示日期
	private String[] getDateDisplay(int minDay) {
		Calendar cal = Calendar.getInstance(); 
		startCalTime = cal.getTimeInMillis();  //记录此时的time，为了以后计算startTime
		long time1 = cal.getTimeInMillis();
		cal.add(Calendar.DATE, 1);
		long time2 = cal.getTimeInMillis();
		cal.add(Calendar.DATE, 1);
		long time3 = cal.getTimeInMillis();
		String str1 = "今天 (" + TimeUtils.getDate(time1) + ")";
		String str2 = "明天 (" + TimeUtils.getDate(time2) + ")";
		String str3 = "后天 (" + TimeUtils.getDate(time3) + ")";
		// When the earliest slot is tomorrow, today is left out, which is why the date wheel index
		// and dateType differ by one in that case.
		if (minDay == 1)
			return new String[] { str2, str3 };
		return new String[] { str1, str2, str3 };
	}
	
	public void setSendDirectly(){
		// Makes every later confirmation send arg1 = 1.
		ifSend = true;
	}

}
