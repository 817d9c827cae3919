/*
 * Null-tolerant text checks plus a date formatter. Each pattern check uses String.matches, so the
 * whole string must fit the pattern, and null or empty input gives false.
 */
package cynemex.ride.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 字符串工具
 */
public class StringUtil {

	/** null 或 "" */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	/** 手机号：1 开头，第二位 3-9，共 11 位数字 */
	public static boolean isMobileNO(String mobile) {
		// "13812345678" passes; "12812345678" fails on its second digit.
		return mobile != null && mobile.matches("1[3-9]\\d{9}");
	}

	/** 全是汉字 */
	public static boolean isChineseWord(String str) {
		return str != null && str.matches("[\\u4e00-\\u9fa5]+");
	}

	/** 全是英文字母 */
	public static boolean isEnglish(String str) {
		return str != null && str.matches("[a-zA-Z]+");
	}

	/** 全是数字 */
	public static boolean isNumeric(String str) {
		return str != null && str.matches("[0-9]+");
	}

	/** 出发时间，如 "05月20日 08:30" */
	public static String getDateDetail(long time) {
		// The time is in milliseconds since the epoch and is shown in the device time zone;
		// creating a new formatter for each call means no formatter is shared across threads.
		return new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA).format(new Date(time));
	}
}
