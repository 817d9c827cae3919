/*
 * Builds a time chooser that picks a departure time as one of three day buttons plus an hour
 * picker and a quarter-hour minute picker. showLayout stores the target TextView, Handler and
 * companion view, then setTime rounds the given or current time onto the pickers. On confirm,
 * getDisplayTime builds both the label and startTime from hrs, min and dateType. A time not in the
 * future is refused with a toast; otherwise the label goes to the TextView, startTime is posted to
 * the Handler, and the layout hides.
 */
package cynemex.yueyue.ride.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

import net.simonvt.numberpicker.NumberPicker;

import cynemex.ride.base.IConstants;
import cynemex.ride.utils.LogUtils;
import cynemex.ride.utils.TimeUtils;
import cynemex.ride.utils.ToastUtils;
import cynemex.userframe.user.utils.ViewControl;
import cynemex.yueyue.ride.R;

public class TimePickerLayoutOld extends RelativeLayout implements View.OnClickListener{
	private Context mContext;
	private long startTime;
	private boolean isShowing;
	private Handler handler;
	int hrs = 8;
	int min = 30;
	/**
	 * Sixteen labels cycling through 0, 15, 30 and 45, so a picker index maps to minutes as index
	 * modulo 4 times 15.
	 */
	String[] minuts;
	String[] hours;
	private NumberPicker npHrs;
	private NumberPicker npMin;
	private TextView tv;
	private ArrayList<Button> dateList;
	/**
	 * 0, 1 or 2 for the first, second or third day button; getDisplayTime adds this many days.
	 */
	private int dateType;
	/**
	 * When set, visibility is swapped between this view and fromView instead of toggling this view
	 * alone.
	 */
	private View fromView;

	public boolean isShowing() {
		return isShowing;
	}
	public TimePickerLayoutOld(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView(context);
	}
	private void initView(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.layout_timepicker_old, this);
		view.findViewById(R.id.cancel_btn).setOnClickListener(this);
		view.findViewById(R.id.comfirm_btn).setOnClickListener(this);
		int[] ids = new int[]{R.id.btnDate1,R.id.btnDate2,R.id.btnDate3};
		dateList = new ArrayList<>();
		for(int i = 0;i<ids.length;i++){
			dateList.add((Button) view.findViewById(ids[i]));
			dateList.get(i).setOnClickListener(this);
		}
		initTimePicker(view);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.cancel_btn:   //取消选择时间
			hideLayout();
			break;
		case R.id.comfirm_btn: //确认选择的时间
			makeSure();
			break;
		case R.id.btnDate1: 
			if(dateType!=0)
			changeDate(0);
			break;
		case R.id.btnDate2: 
			if(dateType!=1)
			changeDate(1);
			break;
		case R.id.btnDate3: 
			if(dateType!=2)
			changeDate(2);
			break;
		}
	}
	/**
	 * 
	 * @Title: makeSure 
	 * @Description: 确认选择的时间
	 * @return void 
	 */
	private void makeSure() {
		// Must run before the check, because getDisplayTime is what sets startTime from the
		// current picker state.
		String time = getDisplayTime();
		if(System.currentTimeMillis()>startTime){
			ToastUtils.getInstance().toast("出发时间不能小于当前时间");
		}else{
			tv.setText(time);
			returnRealTime();
			hideLayout();
		}
	}
	/**
	 * 
	 * @Title: returnRealTime 
	 * @Description: (返回真实的时间)
	 * @return void 
	 */
	private void returnRealTime() {
		if(handler!=null){
			Message msg = new Message();
			msg.what = IConstants.Code.WHAT_TimePickerLayout;
			msg.obj = startTime;
			handler.sendMessage(msg);
		}
	}
	/**
	 * 
	 * @Title: showLayout 
	 * @Description: (显示控件、设置参数)
	 * @param tv 需要修改时间的textview
	 * @param handler 回调函数
	 * @param fromView 与本控件切换显示的view
	 * @param timeSpan 如果不是0,则显示成这个时间
	 * @return void 
	 */
	public void showLayout(TextView tv,Handler handler,View fromView,long timeSpan){
		this.tv = tv;
		this.handler = handler;
		this.fromView = fromView;
		isShowing = true;
		if(fromView!=null)
			ViewControl.changeVisible(fromView,this);
		else
			setVisibility(VISIBLE);
		setTime(timeSpan);
	}
	/**
	 * A time of 0 means start from now; the minute is rounded up to the next quarter hour, so
	 * 14:40 becomes 14:45 and 14:50 becomes 15:00.
	 */
	private void setTime(long time){
		Calendar cal = Calendar.getInstance();
		if(time==0){
			dateType = 0;
		}else{
			cal.setTimeInMillis(time);
			dateType = Math.max(0, TimeUtils.getDateType(time));// 按给定时间的日期：今天、明天、后天
		}
		hrs = cal.get(Calendar.HOUR_OF_DAY);
		min = cal.get(Calendar.MINUTE);
		LogUtils.log("hrs = "+hrs+" || min = "+min);
		// Rounding past 45 moves to the next hour; 23:50 becomes 0:00 with dateType forced to 1.
		if(min>45){
			min = 0;
			hrs++;
			if(hrs>=24){
				hrs=0;
				dateType = 1;
			}
		}else if(min>30){
			min = 45;
		}else if(min>15){
			min = 30;
		}else if(min>0 || time==0){// 给定的整点不改
			min = 15;
		}
		npHrs.setValue(hrs);
		// The picker holds indexes, so 45 minutes maps to index 3.
		npMin.setValue(min/15);
		changeDate(dateType);
	}
	/**
	 * 
	 * @Title: hideLayout 
	 * @Description:隐藏      
	 * @return void 
	 */
	public void hideLayout() {
		// Cleared so returnRealTime posts nothing until showLayout supplies a handler again.
		handler = null;
		isShowing = false;
		if(fromView!=null)
			ViewControl.changeVisible(this, fromView);
		else
			setVisibility(GONE);
	}
	private void changeDate(int type) {
		dateType = type;
		for(int i = 0;i<dateList.size();i++){
			if(i == type){
				dateList.get(i).setBackgroundResource(R.drawable.orange_btn_bg);
				// The chosen button is shown with the orange background and unselected state; the
				// others get the border background and selected state.
				dateList.get(i).setSelected(false);
			}else{
				dateList.get(i).setBackgroundResource(R.drawable.border_bg_select);
				dateList.get(i).setSelected(true);
			}
		}
	}
	private void initTimePicker(View view) {
		minuts = new String[]{"0分","15分","30分","45分","0分","15分","30分","45分","0分","15分","30分","45分","0分","15分","30分","45分"};
		hours = new String[]{"0点","1点","2点","3点","4点","5点","6点","7点","8点","9点","10点","11点",
				"12点","13点","14点","15点","16点","17点","18点","19点","20点","21点","22点","23点"};
		npHrs = (NumberPicker) view.findViewById(R.id.hours);
		npHrs.setDisplayedValues(hours);
		npHrs.setMaxValue(hours.length - 1);
		npHrs.setMinValue(0);
		npHrs.setValue(8);
		// Child 0 of each picker is made not focusable in touch mode.
		npHrs.getChildAt(0).setFocusableInTouchMode(false); 
		npMin = (NumberPicker) view.findViewById(R.id.minutes);
		npMin.setDisplayedValues(minuts);
		npMin.setMaxValue(minuts.length - 1);
		npMin.setMinValue(0);
		npMin.setValue(2);
		npMin.getChildAt(0).setFocusableInTouchMode(false); 
		setPickerListener();
	}
	private void setPickerListener() {
		npHrs.setOnValueChangedListener(new HoursChangedListener(this));
		npMin.setOnValueChangedListener(new MinutesChangedListener(this));
		
	}
	/**
	 * 
	 * @Title: getDisplayTime 
	 * @Description: (获取textview显示的时间)
	 * @return String 
	 */
	private String getDisplayTime() {
		Calendar cal;
		cal = Calendar.getInstance();
		// Only hour and minute are replaced on today's date; seconds are left from now while
		// milliseconds are zeroed.
		cal.set(Calendar.HOUR_OF_DAY, hrs);
		cal.set(Calendar.MINUTE, min);
		cal.set(Calendar.MILLISECOND, 0);
		StringBuilder sb = new StringBuilder();
		// For example dateType 1, hrs 7, min 0 gives the label "明天 07:00" and a startTime of
		// tomorrow at 07:00.
		if(dateType==1){
			cal.add(Calendar.DAY_OF_MONTH, 1);
			sb.append("明天 ");
		}else if(dateType==2){
			cal.add(Calendar.DAY_OF_MONTH, 2);
			sb.append("后天 ");
		}
		if(hrs < 10)
			sb.append("0");
		sb.append(hrs);
		sb.append(":");
		if(min < 10)
			sb.append("0");
		sb.append(min);
		startTime = cal.getTimeInMillis();
		return sb.toString();
	}
	
}
