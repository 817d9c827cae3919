/*
 * Formats millisecond timestamps as Chinese date labels in the device's default time zone, using
 * day-relative wording from getDateType.
 */
package cynemex.ride.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间显示
 */
public class TimeUtils {

	/** 日期，如 "05月20日"（放在 "今天 (…)" 里） */
	public static String getDate(long time) {
		return new SimpleDateFormat("MM月dd日", Locale.CHINA).format(new Date(time));
	}

	/** 出发时间：今天/明天/后天 加 HH:mm，其他日子 "MM月dd日 HH:mm" */
	public static String format(long time) {
		String hm = new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(time));
		switch (getDateType(time)) {
		case 0:
			return "今天 " + hm;
		case 1:
			return "明天 " + hm;
		case 2:
			return "后天 " + hm;
		// Both -1 (before today) and 3 (three or more days ahead) use the month-day form.
		default:
			return getDate(time) + " " + hm;
		}
	}

	/** "yyyy-MM-dd HH:mm" */
	public static String formatDate(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
	}

	/** 0 今天，1 明天，2 后天；更早 -1，更晚 3 */
	public static int getDateType(long time) {
		// Counts calendar days from today's local midnight M. For example, M + 25 h passes the
		// first check against M + 24 h and then falls below M + 48 h, so the result is 1.
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		if (time < today.getTimeInMillis()) {
			return -1;
		}
		for (int i = 0; i < 3; i++) {
			today.add(Calendar.DATE, 1);
			if (time < today.getTimeInMillis()) {
				return i;
			}
		}
		return 3;
	}
}
