/*
 * Shows a date picker dialog over a given TextView and writes the chosen date into it as a
 * millisecond timestamp string. The singleton keeps the context from the latest getInstance call
 * in a static field, so getInstance must receive a usable context before showPicker runs. After
 * the dialog is shown, a recursive search through its window's views finds the DatePicker, and the
 * third child of its first nested layout is hidden. A dialog subclass re-applies the fixed title
 * whenever the date changes.
 */
package cynemex.yueyue.ride.utils;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;

public class TimePickerUtils {

	private static TimePickerUtils instance;
	private static Context mContext;

	private TimePickerUtils() {
	}

	public static TimePickerUtils getInstance(Context context) {
		// The stored context is replaced on every call, even when the instance already exists.
		mContext = context;
		if (instance == null) {
			synchronized (TimePickerUtils.class) {
				if (instance == null) {
					instance = new TimePickerUtils();
				}
			}
		}
		return instance;
	}

	public void showPicker(final TextView tv) {
		// 隐藏小键盘
		InputMethodManager imm = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the soft keyboard tied to the TextView's window before the dialog opens.
		imm.hideSoftInputFromWindow(tv.getWindowToken(), 0);
		Calendar calendar = Calendar.getInstance();
		CustomerDatePicker dialog = new CustomerDatePicker(
				mContext,
				new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						// The calendar starts from the current time, so the stored timestamp keeps
						// the current hour, minute and second together with the chosen date.
						Calendar c = Calendar.getInstance();
						c.set(Calendar.YEAR, year);
						c.set(Calendar.MONTH, monthOfYear);
						c.set(Calendar.DAY_OF_MONTH, dayOfMonth);// 日随选中的月，不按今天的日滚到下个月
						tv.setText(String.valueOf(c.getTimeInMillis()));
					}

				}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		dialog.setTitle("请选择出发时间");
		dialog.show();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dismissedDialog) {

			}
		});

		// 隐藏日期选择器的第三列
		DatePicker dp = findDatePicker((ViewGroup) dialog.getWindow()
				.getDecorView());
		if (dp != null) {
			// The child positions assume a particular nesting of the picker's layout. If the first
			// nested child is not a ViewGroup, nothing is hidden.
			View v = ((ViewGroup) dp.getChildAt(0)).getChildAt(0);
			if (v instanceof ViewGroup)
				((ViewGroup) v).getChildAt(2).setVisibility(View.GONE);
		}
	}
	
	/**
	 * Searches depth-first and returns the first DatePicker found. It returns null when group is
	 * null or no picker exists below it.
	 */
	private DatePicker findDatePicker(ViewGroup group) {
		if (group != null) {
			for (int i = 0, j = group.getChildCount(); i < j; i++) {
				View child = group.getChildAt(i);
				if (child instanceof DatePicker) {
					return (DatePicker) child;
				} else if (child instanceof ViewGroup) {
					DatePicker result = findDatePicker((ViewGroup) child);
					if (result != null)
						return result;
				}
			}
		}
		return null;
	}
	
	class CustomerDatePicker extends DatePickerDialog{

		public CustomerDatePicker(Context context, DatePickerDialog.OnDateSetListener callBack,
				int year, int monthOfYear, int dayOfMonth) {
			super(context, callBack, year, monthOfYear, dayOfMonth);
		}

		@Override
		public void onDateChanged(DatePicker view, int year, int month, int day) {
			super.onDateChanged(view, year, month, day);
			// Re-applies the fixed title after the base class has handled each date change.
			setTitle("请选择出发时间");
		}
		
	}
}
