/*
 * Collects fixed codes shared across the app as nested holder classes, which are implicitly public
 * and static inside an interface, so they are read as IConstants.StatusNew.find and so on. Order
 * states appear both as strings and as ints with matching values, push task codes are "T" strings,
 * and screen, action and error codes are plain ints. Older groups (Status, StatusInt,
 * DriverStatus, Task) sit beside the "New" groups and reuse many of the same values under
 * different names. Download and Website hold a file path and page addresses.
 */
package cynemex.ride.base;

import android.os.Environment;

public interface IConstants {
	
	/**
	 * Must stay in step with StatusIntNew: each string here is the decimal form of the same-named
	 * int, for example payed is "10" and 10, so stored strings and parsed ints compare alike.
	 */
	class StatusNew{
		public static final String find = "1";
		public static final String makesure = "3";
		public static final String begin = "4";
		public static final String complete = "5";
		public static final String history = "6";
		public static final String payed = "10";
		public static final String noreply = "8";
		public static final String driverCancel = "11";
	}
	
	/**
	 * There is no 2, 7 or 9 here; the older StatusInt group uses 2 and 9 for select and cancel.
	 */
	class StatusIntNew{
		public static final int find = 1;
		public static final int makesure = 3;
		public static final int begin = 4;
		public static final int complete = 5;
		public static final int history = 6;
		public static final int payed = 10;
		public static final int noreply = 8;
		public static final int driverCancel = 11;
	}
	
	/**
	 * Member prefixes split the codes into P_, D_ and S_ groups. The same strings reappear in Task
	 * under other names (T1001 is both D_new and Task.PtoD_new), so a received code can match
	 * constants in both classes.
	 */
	class TaskNew{
		public static final String P_grab = "T2001";
		public static final String P_arrive = "T2003";
		public static final String P_cancel = "T2002";
		public static final String P_pay = "T2004";
		public static final String D_new = "T1001";
		public static final String D_invalid = "T1100";
		public static final String D_pay = "T1005";
		public static final String D_cancel = "T1004";
		public static final String S_autoCancel = "T3001";
		public static final String S_sentCnt = "T3002";
		public static final String S_notice60 = "T8001";
		public static final String S_notice20 = "T8002";
		public static final String S_validatePass = "T3003";
		public static final String S_validateFail = "T3004";
		public static final String S_coupon = "T8004";
		public static final String S_custom = "T9000";
		public static final String S_cashinPass = "T6000";
		public static final String S_cashinFail = "T6001";
	}
	
	/**
	 * Shares 3, 4, 6, 8 and 10 with StatusIntNew but uses waitPay = 5 where StatusIntNew has
	 * complete, and passengerCancel = 12, a value no other group here uses.
	 */
	class DriverStatusNew{
		public static final int wait = 1;
		public static final int makesure = 3;
		public static final int begin = 4;
		public static final int waitPay = 5;
		public static final int history = 6;
		public static final int payed = 10;
		public static final int fail = 8;
		public static final int passengerCancel = 12;
	}
	
	/**
	 * Values fall in groups by tens (10 and 11, 20 to 22, 30 and 31, then 40 and 50), and every
	 * value is distinct, so a new entry should not reuse one.
	 */
	class Code{
		public static final int fromMain = 10;
		public static final int WHAT_AddrselectActivity = 11;
		public static final int fromOrderActivity = 20;
		public static final int WHAT_TimePickerLayout = 21;
		public static final int WHAT_TimePickerLayout_Back = 22;
		public static final int Launching = 30;
		public static final int WHAT_WordAty = 31;
		public static final int fromDriver = 40;
		public static final int Skiping = 50;
	}
	
	/**
	 * The nine members use the distinct values 1 to 9.
	 */
	class Action{
		public static final int OK = 1;
		public static final int Cancel = 2;
		public static final int Submit = 3;
		public static final int Success = 4;
		public static final int Show = 5;
		public static final int Select = 6;
		public static final int Yes = 7;
		public static final int Fail = 8;
		public static final int Refresh = 9;
	}
	
	class Key{
		public static final String OrderId = "orderId";
		/**
		 * The stored key differs from the field name ("newOrderCnt" rather than NewCount), so
		 * readers must match on the string value.
		 */
		public static final String NewCount = "newOrderCnt";
		public static final String Task = "task";
		public static final String SentCnt = "sentCnt";
	}
	
	
	
	class Status{
		public static final String find = "1";
		public static final String select = "2";
		public static final String makesure = "3";
		public static final String begin = "4";
		public static final String complete = "5";
		public static final String history = "6";
		public static final String noreply = "8";
		public static final String cancel = "9";
	}
	
	class StatusInt{
		public static final int find = 1;
		public static final int select = 2;
		public static final int makesure = 3;
		public static final int begin = 4;
		public static final int complete = 5;
		public static final int history = 6;
		public static final int noreply = 8;
		public static final int cancel = 9;
	}
	
	class DriverStatus{
		public static final int wait = 1;
		public static final int grap = 2;
		public static final int makesure = 3;
		public static final int begin = 4;
		/**
		 * history is 5 here but 6 in DriverStatusNew, so the two driver groups cannot be mixed for
		 * that state.
		 */
		public static final int history = 5;
		public static final int fail = 8;
		public static final int cancel = 9;
	}
	
	/**
	 * Holds the same code strings as TaskNew under older names; T3001 and T3002 are StoP and
	 * StoP_Send here, but S_autoCancel and S_sentCnt in TaskNew.
	 */
	class Task{
		public static final String PtoD_new = "T1001";
		public static final String PtoD_select_me = "T1002";
		public static final String PtoD_select_other = "T1003";
		public static final String PtoD_cancel = "T1004";
		public static final String PtoD_cancel_gap = "T1100";
		public static final String PtoD_payed = "T1005";
		public static final String StoD_validated_pass = "T3003";
		public static final String StoD_validated_fail = "T3004";
		public static final String DtoP_grap = "T2001";
		public static final String DtoP_cancel = "T2002";
		public static final String DtoP_arrive = "T2003";
		public static final String DtoP_payed = "T2004";
		public static final String StoP_Coupon = "T8004";
		public static final String StoP = "T3001"; //服务器向乘客推送消息key
		public static final String StoP_Send = "T3002"; //服务器向乘客推送消息key
		
	}
	
	class CustomKey{
		public static final String Task3 = "P1003";
		public static final String Task6 = "P1006";
		public static final String Task7 = "P1007";
		public static final String Task8 = "P1008";
		public static final String Task9 = "P1009";
		public static final String Task10 = "P1010";
	}
	
	class Download
	{
		/**
		 * Evaluated once, when Download is first loaded, from the external storage root at that
		 * moment plus a fixed relative path; later storage changes do not update it.
		 */
		public static final String Apk_Path = Environment.getExternalStorageDirectory()
				+ "/yueyue/约约顺风车.apk" ;
	}
	
	class ErrorCode{
		/**
		 * Consecutive distinct values from 20000 to 20004.
		 */
		public static final int ERR_GRABBED = 20000;
		public static final int ERR_ORDER_CANCEL = 20001;
		public static final int ERR_DRIVER3 = 20002;
		public static final int ERR_GRAB_TWICE = 20003;
		public static final int ERR_PASSENGER_SELF = 20004;
	}
	
	class Website{
		/**
		 * These page addresses are compile-time constants; BasePreference.toHostUrl can swap a
		 * URL's scheme and host for the saved host when a URL is passed through it.
		 */
		public static final String About_Us = "http://www.vendor.example/about/";
		public static final String Home_Page = "http://www.vendor.example/";
		public static final String About_Price = "http://203.0.113.10/YueYueRideServer/page/common/priceRule";
	}
}
