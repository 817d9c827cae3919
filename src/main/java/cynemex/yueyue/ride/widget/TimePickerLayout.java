/*
 * Shows a departure-time picker made of a day (today, tomorrow, the day after), an hour and a
 * quarter-hour minute, and reports the choice. showLayout must be called before confirming,
 * because it supplies the target TextView and Handler and, through setTime and getDateDisplay,
 * sets the base day startCalTime. The three picker listeners keep hrs, min and dateType current.
 * Confirming turns them into startTime via getDisplayTime and rejects a time already past;
 * otherwise it writes the label, posts startTime to the handler and hides.
 */
package cynemex.yueyue.ride.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Calendar;

import net.simonvt.numberpicker.NumberPicker;

import cynemex.ride.base.IConstants;
import cynemex.ride.utils.TimeUtils;
import cynemex.ride.utils.ToastUtils;
import cynemex.userframe.user.utils.ViewControl;
import cynemex.yueyue.ride.R;

public class TimePickerLayout extends RelativeLayout implements View.OnClickListener {

	String[] hours, minuts, days;
	private NumberPicker npHrs, npMin, npDate;
	/**
	 * hrs, min and dateType mirror the pickers. min is always a multiple of 15 once a listener or
	 * setTime has run, and dateType is 0 to 2, matching the day picker's range.
	 */
	private int hrs = 8,min = 30, dateType;
	/**
	 * startTime is the confirmed instant in millis, filled by getDisplayTime; startCalTime is the
	 * moment the day labels were built and serves as the base day.
	 */
	private long startTime,startCalTime;
	private TextView tv;
	private Handler handler;
	private View fromView;

	public boolean isShowing() {
		return isShowing;
	}
	private boolean isShowing;

	private Context mContext;

	public TimePickerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView(context);
	}

	private void initView(Context context) {
		View layout = LayoutInflater.from(context).inflate(
				R.layout.layout_timepicker, this);
		layout.findViewById(R.id.cancel_btn).setOnClickListener(this);
		layout.findViewById(R.id.comfirm_btn).setOnClickListener(this);
		int[] is = {R.id.btnDate1,R.id.btnDate2,R.id.btnDate3};
		
		initTimePicker(layout);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_btn:
			hideLayout();
			break;
		case R.id.comfirm_btn:
			makeSure();
			break;
		default:
			break;
		}
	}

	/**
	 * getDisplayTime must run first because it fills startTime, which both the check and the
	 * posted message use. A start time equal to or after now is accepted.
	 */
	private void makeSure() {
		String display = getDisplayTime();
		long currentTime = System.currentTimeMillis();
		if(currentTime > startTime){
			ToastUtils.getInstance().toast("出发时间不能小于当前时间");
		}else{
			tv.setText(display);
			returnRealTime();
			hideLayout();
		}
		
	}

	/**
	 * Sends startTime as a boxed long under WHAT_TimePickerLayout. Nothing is sent once hideLayout
	 * has cleared the handler.
	 */
	private void returnRealTime() {
		if(handler != null){
			Message msg = new Message();
			msg.what = IConstants.Code.WHAT_TimePickerLayout;
			msg.obj = startTime;
			handler.sendMessage(msg);
		}
	}

	/**
	 * With a fromView, ViewControl.changeVisible is given fromView and this; without one, this
	 * view is simply made visible. setTime runs last so the pickers show the given or current
	 * time.
	 */
	public void showLayout(TextView tv,Handler handler,View fromView,long time) {
		this.tv = tv;
		this.handler = handler;
		this.fromView = fromView;
		isShowing = true;
		if(fromView != null)ViewControl.changeVisible(fromView, this);
		else this.setVisibility(View.VISIBLE);
		setTime(time);
	}
	
	/**
	 * A zero time means now, on the today page. Otherwise dateType comes from
	 * TimeUtils.getDateType, clamped to at least 0.
	 */
	private void setTime(long time){
		Calendar cal = Calendar.getInstance();
		if(time == 0){
			dateType = 0;
		}else{
			cal.setTimeInMillis(time);
			dateType = Math.max(0, TimeUtils.getDateType(time));// 按给定时间的日期：今天、明天、后天
		}
		
		hrs  = cal.get(Calendar.HOUR_OF_DAY);
		min = cal.get(Calendar.MINUTE);
		// round up to the next quarter hour (a given time on the hour stays)
		if(min > 45){
			min = 0;
			hrs++;
			if(hrs >= 24){
				hrs = 0;
				dateType =1;
			}
		}else if(min > 30){
			min = 45;
		}else if(min > 15){
			min = 30;
		}else if(min > 0 || time == 0){
			min = 15;
		}
		npHrs.setValue(hrs);
		// The minute picker index is the quarter number, so 45 / 15 gives index 3.
		npMin.setValue(min / 15);
		npDate.setValue(dateType);
		// Rebuilding the labels also resets startCalTime to now, the base day that getDisplayTime
		// adds dateType to.
		days = getDateDisplay();
		npDate.setDisplayedValues(days);
	}

	public void hideLayout() {
		handler = null;
		isShowing = false;
		if(fromView != null)ViewControl.changeVisible(this, fromView);
		else this.setVisibility(View.GONE);
	}

	private void initTimePicker(View view) {
		
		// The 24 minute labels repeat the four quarters six times; the listener maps any index
		// back with % 4, so index 6 gives 30.
		minuts = new String[] { "0分","15分","30分","45分","0分","15分","30分","45分",
				"0分","15分","30分","45分","0分","15分","30分","45分",
				"0分","15分","30分","45分","0分","15分","30分","45分" };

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

		npDate = (NumberPicker) findViewById(R.id.dates);
		npDate.setDisplayedValues(days);
		npDate.setMaxValue(2);
		npDate.setMinValue(0);
		npDate.setValue(0);
		npDate.getChildAt(0).setFocusableInTouchMode(false);

		setPickerListener();
	}

	private void setPickerListener() {
		npHrs.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				hrs = newVal;
			}
		});

		npMin.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				min = newVal % 4 * 15;
			}
		});

		npDate.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				dateType = newVal;
			}
		});

	}

	/**
	 * Takes startCalTime's day plus dateType days at hrs:min with milliseconds zeroed and stores
	 * that instant in startTime as a side effect. Only tomorrow and the day after get a prefix,
	 * and the parts are zero-padded, so hrs 9, min 0, dateType 1 gives "明天 09:00".
	 */
	private String getDisplayTime() {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(startCalTime);
		cal.set(Calendar.HOUR_OF_DAY, hrs);
		cal.set(Calendar.MINUTE, min);
		cal.set(Calendar.MILLISECOND, 0);
		StringBuilder str = new StringBuilder();
		if (dateType == 1) {
			cal.add(Calendar.DATE, 1);
			str.append("明天 ");
		} else if (dateType == 2) {
			cal.add(Calendar.DATE, 2);
			str.append("后天 ");
		}
		if(hrs < 10){
			str.append("0");
		}
		str.append(hrs);
		str.append(":");
		if(min<10){
			str.append("0");
		}
		str.append(min);
		
		startTime = cal.getTimeInMillis();
		
		return str.toString();
	}
	
	/**
	 * Builds three labels one day apart starting from now, each with TimeUtils.getDate appended in
	 * parentheses.
	 */
	private String[] getDateDisplay(){
		Calendar cal = Calendar.getInstance();
		startCalTime  = cal.getTimeInMillis();
	    long time1 = cal.getTimeInMillis();
	    cal.add(Calendar.DATE, 1);
	    long time2 = cal.getTimeInMillis();
	    cal.add(Calendar.DATE, 1);
	    long time3 = cal.getTimeInMillis();
		String str1 = "今天 ("+TimeUtils.getDate(time1)+")";
		String str2 = "明天 ("+TimeUtils.getDate(time2)+")";
		String str3 = "后天 ("+TimeUtils.getDate(time3)+")";
		return new String[]{str1,str2,str3};
	}

}
