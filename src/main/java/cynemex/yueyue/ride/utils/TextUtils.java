/*
 * Fills Android TextViews, Buttons and EditText hints from string resources and highlights part of
 * each result with an orange or grey colour and a relative or absolute size span. Most methods
 * format the resource first. They then find the part to style by searching the formatted text for
 * the inserted value or for a fixed marker character, and build the span range from that index.
 * The application context is fetched lazily into a static field that all methods share. Several
 * overloads delegate: the price helpers switch to a free label when the amount is zero, and the
 * countdown and description helpers reuse the other setters.
 */
package cynemex.yueyue.ride.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cynemex.ride.utils.TimeUtils;
import cynemex.yueyue.ride.R;
import cynemex.yueyue.ride.application.MyApplication;

public class TextUtils {

	/**
	 * Filled from MyApplication's context by whichever method runs first, then shared by all
	 * methods.
	 */
	private static Context mContext;//上下文

	/**
	 * 获得资源
	 * @param rid
	 * @return
	 */
	public static String getText(int rid){
		if(mContext == null) {
			mContext = MyApplication.getAppContext();
		}
		return mContext.getResources().getString(rid);
	}
	
	/**
	 * TextView设置字符串
	 * @param tv textView
	 * @param rid 字符串id
	 * @param num 数值
	 * @param scalar 大小倍数
	 */
	public static void setText(TextView tv,int rid,int num,float scalar){
		if(mContext == null) {
			mContext = MyApplication.getAppContext();
		}
		
		// The span covers the first occurrence of the number's digits in the formatted text. For
		// num 12 in "Wait 12 min", the digits run from index 5 to 7, and only "12" is coloured and
		// scaled. If the digits do not appear, indexOf returns -1 and setSpan rejects the range.
		String text = mContext.getString(rid, num);
		String num_str = String.valueOf(num);
		int firstIndex = text.indexOf(String.valueOf(num));
		int lastIndex = firstIndex + num_str.length();
		SpannableStringBuilder ssb = new SpannableStringBuilder(text);
		int orangeColor = mContext.getResources().getColor(R.color.orange_text_color);
		ssb.setSpan(new ForegroundColorSpan(orangeColor), firstIndex, lastIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb.setSpan(new RelativeSizeSpan(scalar), firstIndex, lastIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.setText(ssb);
	}
	
	/**
	 * The free label appears only when isShowFree is true and num is 0. It is drawn at 80% of
	 * scalar, so 1.5 becomes 1.2. In every other case the number is styled by setText.
	 */
	public static void setTvPrice(TextView tv,int rid,int num,float scalar,boolean isShowFree){
		if(isShowFree){
			if(num==0){
				setTvPrice(tv,scalar*0.8f);
			}else{
				setText(tv, rid, num, scalar);
			}
		}else{
			setText(tv, rid, num, scalar);
		}
	}
	
	/**
	 * Behaves like the overload above with isShowFree always true.
	 */
	public static void setTvPrice(TextView tv,int rid,int num,float scalar){
		if(num==0){
			setTvPrice(tv,scalar*0.8f);
		}else{
			setText(tv, rid, num, scalar);
		}
	}
	
	private static void setTvPrice(TextView tv,float scalar){
		if(mContext == null) {
			mContext = MyApplication.getAppContext();
		}
		String text = "免费";
		String num_str = String.valueOf(text);
		// The label is searched for inside itself, so the range is always 0 to its full length and
		// the whole label is coloured and scaled.
		int firstIndex = text.indexOf(String.valueOf(text));
		int lastIndex = firstIndex + num_str.length();
		SpannableStringBuilder ssb = new SpannableStringBuilder(text);
		int orangeColor = mContext.getResources().getColor(R.color.orange_text_color);
		ssb.setSpan(new ForegroundColorSpan(orangeColor), firstIndex, lastIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb.setSpan(new RelativeSizeSpan(scalar), firstIndex, lastIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.setText(ssb);
	}
	
	/**
	 * TextView设置字符串
	 * @param tv textView
	 * @param rid 字符串id
	 * @param content Object
	 */
	public static void setText(TextView tv,int rid,Object content){
		if(mContext == null) {
			mContext = MyApplication.getAppContext();
		}
		
		// The resource's format argument is filled with content, and no styling is applied.
		String text = mContext.getString(rid, content);
		
		tv.setText(text);				
	}
	
	/**
	 * 拼接TextView
	 * @param tv
	 * @param rid1
	 * @param rid2
	 */
	public static void addText(TextView tv,int rid1,int rid2){
		if(mContext == null) {
			mContext = MyApplication.getAppContext();
		}
		
		// The second resource's text becomes the format argument of the first, which gives a
		// plain, unstyled join.
		String text = mContext.getString(rid1, mContext.getString(rid2));
		
		tv.setText(text);				
	}
	
	/**
	 * TextView设置资源
	 * @param tv textView
	 * @param rid 字符串id
	 */
	public static void setText(TextView tv,int rid){
		if(mContext == null) {
			mContext = MyApplication.getAppContext();
		}
		
		String text = mContext.getString(rid);
				
		tv.setText(text);
	}
	
	/**
	 * TextView设置字符串
	 * @param tv textView
	 * @param content 文字内容
	 */
	public static void setText(TextView tv,String content){
		tv.setText(content);
	}
	
	
	public static void setText(TextView tv,long orderTime){
		tv.setText(TimeUtils.format(orderTime));
	}
	
	/**
	 * TextView设置公里数
	 * @param tv textView
	 * @param distance 
	 */
	public static void setText(TextView tv,double distance){
		if(mContext == null) {
			mContext = MyApplication.getAppContext();
		}
		
		String text;
		String lastKey;//结束判断
		String keyStart="约";
		// Below 1000 the value goes through the metres resource. Otherwise it is divided by 1000
		// and goes through the kilometres resource, so 2500 becomes 2.5.
		if(distance<1000){
			text = mContext.getString(R.string.order_distance_m,distance);
			lastKey = "米";
		}else{
			text = mContext.getString(R.string.order_distance,distance/1000);
			lastKey = "公";
		}
		SpannableStringBuilder ssb = new SpannableStringBuilder(text);
		// The orange span starts just after the first start marker and ends, exclusive, at the
		// first unit marker. Both markers must appear in the resource in that order, or the span
		// range is invalid.
		int firstIndex = text.indexOf(keyStart)+keyStart.length();
		int lastIndex = text.indexOf(lastKey);
		int orangeColor = mContext.getResources().getColor(R.color.orange_text_color);
		ssb.setSpan(new ForegroundColorSpan(orangeColor), firstIndex, lastIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.setText(ssb);
	}
	
	/**
	 * TextView设置公里数
	 * @param tv textView
	 * @param distance 
	 */
	public static void setText2(TextView tv,double distance){
		if(mContext == null) {
			mContext = MyApplication.getAppContext();
		}
		
		String text;
		String lastKey;//结束判断
		// Works like setText(TextView, double), but uses the second pair of distance resources and
		// a different start marker.
		String keyStart="程";
		if(distance<1000){
			text = mContext.getString(R.string.order_distance_m2,distance);
			lastKey = "米";
		}else{
			text = mContext.getString(R.string.order_distance2,distance/1000);
			lastKey = "公";
		}
		SpannableStringBuilder ssb = new SpannableStringBuilder(text);
		int firstIndex = text.indexOf(keyStart)+keyStart.length();
		int lastIndex = text.indexOf(lastKey);
		int orangeColor = mContext.getResources().getColor(R.color.orange_text_color);
		ssb.setSpan(new ForegroundColorSpan(orangeColor), firstIndex, lastIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.setText(ssb);
	}
	
	/**
	 * TextView设置地名
	 */
	public static void setText(TextView tv,String addr,String area){
		if(mContext == null) {
			mContext = MyApplication.getAppContext();
		}
		
		String content = addr+" "+area;
		SpannableStringBuilder ssb = new SpannableStringBuilder(content);
		// The grey span at 80% size starts at addr's length, so it covers the joining space and
		// all of area. With addr "AB" and area "C", the text is "AB C" and indexes 2 to 4 are
		// styled.
		int firstIndex = addr.length();
		int lastIndex = content.length();
		int greyColor = mContext.getResources().getColor(R.color.grey_text_color);
		ssb.setSpan(new ForegroundColorSpan(greyColor), firstIndex, lastIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb.setSpan(new RelativeSizeSpan(0.8f), firstIndex, lastIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.setText(ssb);
	}

	/**
	 * Button设置字符串
	 * @param tv button
	 * @param rid 字符串id
	 */
	public static void setText(Button tv,int rid){
		if(mContext == null) {
			mContext = MyApplication.getAppContext();
		}
		
		String text = mContext.getString(rid);
				
		tv.setText(text);				
	}
	
	/**
	 * TextView设置倒计时
	 * @param tv textView
	 * @param countdown 毫秒
	 */
	public static void setCountdown(TextView tv,long countdown){
		// Milliseconds are truncated to whole seconds and then split. 125900 ms gives 125 s, which
		// is 2 minutes and 5 seconds.
		int s_int = (int) (countdown/1000);
		int m = s_int / 60;
		int s = s_int % 60;
		setText(tv,m,s);
	}
	
	/**
	 * TextView设置时间
	 * @param tv textView
	 * @param m 分
	 * @param s 秒
	 */
	public static void setText(TextView tv,int m,int s){
		if(mContext == null) {
			mContext = MyApplication.getAppContext();
		}
		
		float scalar = 1.5f;
		// Under one minute, only the seconds are shown through the single-value resource and
		// enlarged by setText. Otherwise both numbers are enlarged here.
		if(m==0){
			setText(tv, R.string.order_wait_time2, s, scalar);
		}else{
			String text = mContext.getString(R.string.order_wait_time1, m,s);
			
			// The minute span assumes the minutes value starts the text at index 0. The seconds
			// span starts right after the first minute marker, so the resource must place the
			// seconds immediately after that marker.
			int str_start1 = 0;
			int str_end1 = String.valueOf(m).length();
			String str_key = String.valueOf("分");
			int str_start2 = text.indexOf(str_key) + str_key.length();
			int str_end2 = str_start2 + String.valueOf(s).length();
			
			SpannableStringBuilder ssb = new SpannableStringBuilder(text);
			ssb.setSpan(new RelativeSizeSpan(scalar), str_start1, str_end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ssb.setSpan(new RelativeSizeSpan(scalar), str_start2, str_end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv.setText(ssb);
		}
	}
	
	/**
	 * TextView设置描述文字
	 * @param tv textView
	 * @param coupon 优惠券
	 * @param price 价格
	 */
	public static void setDesText(TextView tv,int coupon,int price){
		if(mContext == null) {
			mContext = MyApplication.getAppContext();
		}
		
		String text = mContext.getString(R.string.order_describe, coupon, price);
		
		// Only the coupon value is highlighted. The price fills the resource but stays unstyled.
		setDestText(tv, coupon, price, text);
	}

	/**
	 * TextView设置描述文字，突出显示优惠券数值
	 * @param tv textView
	 * @param coupon 优惠券
	 * @param price 价格
	 */
	private static void setDestText(TextView tv, int coupon,
			int price, String text) {
		String num_str = String.valueOf(coupon);
		// Colours the first occurrence of the coupon's digits in the text. price plays no part in
		// finding the range.
		int firstIndex = text.indexOf(String.valueOf(coupon));
		int lastIndex = firstIndex + num_str.length();
		SpannableStringBuilder ssb = new SpannableStringBuilder(text);
		int orangeColor = mContext.getResources().getColor(R.color.orange_text_color);
		ssb.setSpan(new ForegroundColorSpan(orangeColor), firstIndex, lastIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.setText(ssb);
	}
	
	/**
	 * TextView设置描述文字
	 * @param tv textView
	 * @param coupon 优惠券
	 * @param price 价格
	 * @param isComplete 是否已完成
	 */
	public static void setDesText(TextView tv,int coupon,int price,boolean isComplete){
		if(mContext == null) {
			mContext = MyApplication.getAppContext();
		}
		// A completed order uses the other description resource, which receives only the coupon.
		// An open order goes through setDesText with both values.
		if(isComplete){
			String text = mContext.getString(R.string.order_describe2, coupon);
			setDestText(tv, coupon, price, text);
		}else{
			setDesText(tv, coupon, price);
		}
	}
	
	/**
	 * TextView设置发布描述文字
	 * @param tv textView
	 * @param coupon 优惠券
	 * @param price 价格
	 */
	public static void setDesText2(TextView tv,int coupon,int price){
		if(mContext == null) {
			mContext = MyApplication.getAppContext();
		}
		
		String text = mContext.getString(R.string.order_launch_des, coupon, price);
		
		String num_str = String.valueOf(coupon);
		// Same coupon highlighting as setDestText, applied to the launch description resource.
		int firstIndex = text.indexOf(String.valueOf(coupon));
		int lastIndex = firstIndex + num_str.length();
		SpannableStringBuilder ssb = new SpannableStringBuilder(text);
		int orangeColor = mContext.getResources().getColor(R.color.orange_text_color);
		ssb.setSpan(new ForegroundColorSpan(orangeColor), firstIndex, lastIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.setText(ssb);
	}
	
	/**
	 * TextView设置剩余补贴
	 * @param tv textView
	 * @param remainNum
	 */
	public static void setRemainPrice(TextView tv,int remainNum){
		if(mContext == null) {
			mContext = MyApplication.getAppContext();
		}
		
		String strPrice=String.valueOf(remainNum);
		// Converts the number to text and delegates to the String overload.
		setRemainPrice(tv, strPrice);
	}
	
	/**
	 * TextView设置剩余补贴
	 * @param tv textView
	 * @param remainNum
	 */
	public static void setRemainPrice(TextView tv,String remainNum){
		if(mContext == null) {
			mContext = MyApplication.getAppContext();
		}
		
		float scalar = 0.55f;
		String text = mContext.getString(R.string.coupon_price2, String.valueOf(remainNum));
		String key="¥ ";
		// Only the currency marker and the space after it are shrunk to 55%; the amount keeps its
		// normal size. If the marker is missing, indexOf gives -1 and the span range is rejected.
		int firstIndex = text.indexOf(key);
		int lastIndex = firstIndex+key.length();
		
		SpannableStringBuilder ssb = new SpannableStringBuilder(text);
		ssb.setSpan(new RelativeSizeSpan(scalar), firstIndex, lastIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.setText(ssb);
	}
	
	/**
	 * TextView设置参考价格
	 * @param tv textView
	 * @param price 价格
	 * @param perPrice 单价
	 */
	public static void setText(TextView tv,int price,double perPrice){
		if(mContext == null) {
			mContext = MyApplication.getAppContext();
		}
		
		String text = mContext.getString(R.string.order_reference, price, perPrice);
		
		// This method searches for the full-width currency sign, while the price methods below
		// search for the half-width one.
		int firstIndex = text.indexOf("￥");
		// The first span covers the sign plus as many characters as price has digits, so price 35
		// gives the sign and two characters.
		int lastIndex = firstIndex + "￥".length() + String.valueOf(price).length();
		
		String key_1 = "约";
		String key_2 = "元";
		
		// The second span runs from just after the first start marker up to the first unit marker,
		// covering the per-unit value inserted between them.
		int firstIndex_2 = text.indexOf(key_1)+key_1.length();
		int lastIndex_2 = text.indexOf(key_2);
		
		SpannableStringBuilder ssb = new SpannableStringBuilder(text);
		
		int orangeColor = mContext.getResources().getColor(R.color.orange_text_color);
		ssb.setSpan(new ForegroundColorSpan(orangeColor), firstIndex, lastIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb.setSpan(new ForegroundColorSpan(orangeColor), firstIndex_2, lastIndex_2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		tv.setText(ssb);
	}
	
	/**
	 * TextView设置安全提示
	 * @param tv textView
	 */
	public static void setTextSafe(TextView tv){
		if(mContext == null) {
			mContext = MyApplication.getAppContext();
		}
		
		
		String safe = mContext.getString(R.string.safe_value);
		String text = mContext.getString(R.string.safe_text,safe);
		// The highlighted value is itself a resource inserted into another resource, and its span
		// is found by searching for that inserted text.
		int firstIndex = text.indexOf(safe);
		int lastIndex = firstIndex + safe.length();
		SpannableStringBuilder ssb = new SpannableStringBuilder(text);
		int orangeColor = mContext.getResources().getColor(R.color.orange_text_color);
		ssb.setSpan(new ForegroundColorSpan(orangeColor), firstIndex, lastIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.setText(ssb);
	}
	
	
	/**
	 * TextView设置价格
	 * @param tv textView
	 * @param price
	 */
	public static void setTextPrice(TextView tv,String price){
		if(mContext == null) {
			mContext = MyApplication.getAppContext();
		}
		
		float scale=1.5f;
		String text = mContext.getString(R.string.price_text,price);
		
		String key_yuan = String.valueOf("¥");
		int firstIndex = text.indexOf(key_yuan);
		int lastIndex = firstIndex + key_yuan.length();
		int strLength=String.valueOf(price).length();
		SpannableStringBuilder ssb = new SpannableStringBuilder(text);
		int orangeColor = mContext.getResources().getColor(R.color.orange_text_color);
		// The sign and the price are coloured orange, but only the price is enlarged 1.5 times.
		// For "¥30", the colour covers 0 to 3 and the size covers 1 to 3. The price must follow
		// the sign directly.
		ssb.setSpan(new ForegroundColorSpan(orangeColor), firstIndex, lastIndex+strLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb.setSpan(new RelativeSizeSpan(scale), lastIndex,lastIndex+strLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.setText(ssb);
	}
	
	/**
	 * TextView设置价格
	 * @param tv textView
	 * @param rid 字符串id
	 * @param price
	 */
	public static void setTextPrice(TextView tv,int rid,String price){
		if(mContext == null) {
			mContext = MyApplication.getAppContext();
		}
		
		float scale=1.5f;
		String text = mContext.getString(rid,price);
		
		String key_yuan = String.valueOf("¥");
		// Same ranges as setTextPrice(TextView, String), but the template comes from the caller's
		// resource.
		int firstIndex = text.indexOf(key_yuan);
		int lastIndex = firstIndex + key_yuan.length();
		int strLength=String.valueOf(price).length();
		SpannableStringBuilder ssb = new SpannableStringBuilder(text);
		int orangeColor = mContext.getResources().getColor(R.color.orange_text_color);
		ssb.setSpan(new ForegroundColorSpan(orangeColor), firstIndex, lastIndex+strLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb.setSpan(new RelativeSizeSpan(scale), lastIndex,lastIndex+strLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.setText(ssb);
	}
	
	
	/**
	 * 设置优惠券金额
	 * @param tv
	 * @param content
	 */
	public static void setCouponPrice(TextView tv,String content){
		if(mContext==null){
			mContext=MyApplication.getAppContext();
		}
		
		float scale=3;
		String text=mContext.getString(R.string.coupon_price, content);
		
		// The first occurrence of content in the formatted text is enlarged three times.
		int firstIndex=text.indexOf(content);
		int lastIndex=firstIndex+content.length();
		
		SpannableStringBuilder ssb=new SpannableStringBuilder(text);
		ssb.setSpan(new RelativeSizeSpan(scale), firstIndex, lastIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		tv.setText(ssb);
	}
	
	
	/**
	 * 添加的带有颜色的字
	 * @param tv
	 * @param rid
	 * @param content
	 */
	public static void setAppendText(TextView tv,int rid,String content){
		if(mContext==null){
			mContext=MyApplication.getAppContext();
		}
		
		String text=mContext.getString(rid, content);
		
		// The first occurrence of content in the formatted text is coloured orange.
		int firstIndex=text.indexOf(content);
		int lastIndex=firstIndex+content.length();
		
		SpannableStringBuilder ssb=new SpannableStringBuilder(text);
		int orangeColor = mContext.getResources().getColor(R.color.orange_text_color);
		ssb.setSpan(new ForegroundColorSpan(orangeColor), firstIndex, lastIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		tv.setText(ssb);
	}
	
	/** 
	 * EditText设置hint字体大小
	 * @param ed
	 * @param str
	 * @param size
	 */
	public static void setHint(EditText ed,String str,int size){
		if(mContext==null){
			mContext=MyApplication.getAppContext();
		}
		SpannableString ss = new SpannableString(str);
		// The true flag makes size count as density-independent pixels. The span covers the whole
		// hint, and the hint is set as an immutable SpannedString.
		AbsoluteSizeSpan ass = new AbsoluteSizeSpan(size,true);
	    ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ed.setHint(new SpannedString(ss));
	}
	
	public static void setHint(EditText ed,int rid,int size){
		if(mContext==null){
			mContext=MyApplication.getAppContext();
		}
		// Resolves the resource to text and delegates to the String overload.
		String str=mContext.getString(rid);
		setHint(ed,str,size);
	}

}
