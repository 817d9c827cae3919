/*
 * Stores and reads the app's small persistent settings through Android SharedPreferences, with one
 * named preference file per topic (guide, passenger, token, user, order status, help stamps,
 * server config and others). Callers get the single shared object from getInstance, which also
 * replaces the static Context on every call, so each later read or write uses the Context of the
 * most recent caller. Every setter opens an editor and commits synchronously, and every getter
 * returns a fixed default when its key was never written. A few methods combine values:
 * saveRecentAddress keeps a two-slot history, getScreenMap rebuilds a filter map, and toHostUrl
 * rewrites URLs using the host saved by setConfig.
 */
package cynemex.ride.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.IdentityHashMap;

import cynemex.ride.bean.CarStyleInfo;
import cynemex.ride.bean.MyInfo;
import cynemex.ride.parse.MyConfig;
import cynemex.ride.utils.StringUtil;

public class BasePreference {
	/**
	 * Private so that getInstance is the only way to obtain an object; the class keeps no
	 * per-instance state.
	 */
	private BasePreference() {
	}

	private static BasePreference instance;
	/**
	 * Static and overwritten by every getInstance call, and read by every method, so getInstance
	 * must have been called with a non-null Context before any other method is used.
	 */
	private static Context mContext;

	/**
	 * Creates the instance at most once under the class lock, but assigns the Context outside the
	 * lock on every call.
	 */
	public static BasePreference getInstance(Context context) {
		mContext = context;
		if (instance == null) {
			synchronized (BasePreference.class) {
				if (instance == null) {
					instance = new BasePreference();
				}
			}
		}
		return instance;
	}

	/*
	 * 检测是不是第一次登录的逻辑判断
	 */
	public boolean isFirstLoad() {
		SharedPreferences sp = mContext.getSharedPreferences("guide",
				Context.MODE_PRIVATE);
		// Defaults to false when nothing was saved, so a fresh install reports false until
		// setFirstLoad(true) is called.
		boolean isFirst = sp.getBoolean("isfirst", false);
		return isFirst;
	}

	public void setFirstLoad(boolean isFirst) {
		SharedPreferences sp = mContext.getSharedPreferences("guide",
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putBoolean("isfirst", isFirst);
		// commit() writes to disk synchronously and returns a success flag that is ignored here;
		// every setter below follows the same pattern.
		editor.commit();
	}

	/**************** 乘客版 ***********************/
	
	/*
	 * 检测订单提醒
	 */
	public boolean getOrderReminder() {
		// The orderReminder file also holds the orderaddress int used by getOrderAddress and
		// setOrderAddress.
		SharedPreferences sp = mContext.getSharedPreferences("orderReminder",
				Context.MODE_PRIVATE);
		return sp.getBoolean("isopen", false);
	}

	/*
	 * 设置订单提醒
	 */
	public void setOrderReminder(boolean isOpen) {
		SharedPreferences sp = mContext.getSharedPreferences("orderReminder",
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putBoolean("isopen", isOpen);
		editor.commit();
	}

	/*
	 * 检测订单出发地址
	 */
	public int getOrderAddress() {
		SharedPreferences sp = mContext.getSharedPreferences("orderReminder",
				Context.MODE_PRIVATE);
		// Returns 0 until setOrderAddress has stored a tag.
		return sp.getInt("orderaddress", 0);
	}

	/*
	 * 设置订单出发地址
	 */
	public void setOrderAddress(int tag) {
		SharedPreferences sp = mContext.getSharedPreferences("orderReminder",
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putInt("orderaddress", tag);
		editor.commit();
	}
	
	/*
	 * 设置MainActivity状态
	 */
	public void setIfLaunching(boolean tag) {
		// The passenger file is shared with the recent-address slots and the isPassenger flag, so
		// these keys must stay distinct.
		SharedPreferences sp = mContext.getSharedPreferences("passenger",
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putBoolean("ifLaunching", tag);
		editor.commit();
	}
	
	/*
	 * 检测MainActivity状态
	 */
	public boolean getIfLaunching() {
		SharedPreferences sp = mContext.getSharedPreferences("passenger",
				Context.MODE_PRIVATE);
		return sp.getBoolean("ifLaunching", false);
	}
	
	/*
	 * 保存最近使用的两个地址
	 */
	public void saveRecentAddress(String address, String lat, String lon){
		// Keeps two slots, with slot 1 the newest address and slot 2 the one before. Example: with
		// slot 1 = A(1,2), saving B(3,4) gives slot 1 = B(3,4) and slot 2 = A(1,2); saving B(5,6)
		// next only refreshes slot 1's coordinates. address must be non-null because equals is
		// called on it.
		SharedPreferences sp = mContext.getSharedPreferences("passenger",
				Context.MODE_PRIVATE);
		String addr1 = sp.getString("addr1", "");
		if(address.equals(addr1)){
			Editor editor = sp.edit();
			editor.putString("lat1", lat);
			editor.putString("lng1", lon);	
			editor.commit();
		}else {
			// lat0 and lon0 hold the new coordinates because lat and lon are then reused for the
			// old slot-1 coordinates that move to slot 2. On the very first save, addr1 is "", so
			// slot 2 receives an empty address with coordinates "0".
			String addr12=addr1, lat0=lat, lon0=lon;
			addr1 = address;
			lat = sp.getString("lat1", "0");
			lon = sp.getString("lng1", "0");	
			Editor editor = sp.edit();
			editor.putString("addr1", addr1);
			editor.putString("lat1", lat0);
			editor.putString("lng1", lon0);
			editor.putString("addr2", addr12);
			editor.putString("lat2", lat);
			editor.putString("lng2", lon);
			editor.commit();
		}
	}
	
	/*
	 * 获取最近使用的两个地址,数组0，1，2的内容分别表示地址，纬度，经度
	 */
	public String[] getRecentAddress() {
		SharedPreferences sp = mContext.getSharedPreferences("passenger",
				Context.MODE_PRIVATE);
		String addr1 = sp.getString("addr1", "");
		String lat1 = sp.getString("lat1", "0");
		String lon1 = sp.getString("lng1", "0");
		String addr2 = sp.getString("addr2", "");
		String lat2 = sp.getString("lat2", "0");
		String lon2 = sp.getString("lng2", "0");
		// Indices 3 to 5 repeat the address, latitude, longitude pattern for the older slot 2;
		// missing addresses come back as "" and missing coordinates as "0".
		String[] addresses = new String[] { addr1, lat1, lon1, addr2, lat2,
				lon2 };
		return addresses;
	}

	/*
	 * 保存用户身份
	 */
	public void setIsPassenger(boolean isPassenger) {
		SharedPreferences sp = mContext.getSharedPreferences("passenger",
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putBoolean("isPassenger", isPassenger);
		editor.commit();
	}

	/*
	 * 获取用户身份
	 */
	public boolean getIsPassenger() {
		SharedPreferences sp = mContext.getSharedPreferences("passenger",
				Context.MODE_PRIVATE);
		// Defaults to true, so a user with no saved role is treated as a passenger.
		boolean isPassenger = sp.getBoolean("isPassenger", true);
		return isPassenger;
	}

	/**************** 乘客 有效与无效***********************/
	/*
	 * 获取Token值
	 */
	public String getToken() {
		SharedPreferences sf = mContext.getSharedPreferences("token",
				Context.MODE_PRIVATE);
		return sf.getString("Token", "");
	}

	/*
	 * 设置Token值
	 */
	public void setToken(String userToken) {
		SharedPreferences sp = mContext.getSharedPreferences("token",
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString("Token",  userToken);
		editor.commit();
	}
	
	/*
	 * 获取乘客的无效状态
	 */
	public String getValidated() {
		SharedPreferences sf = mContext.getSharedPreferences("validated",
				Context.MODE_PRIVATE);
		// Defaults to "3", the same value clearUserInfo writes back, so a cleared user and one
		// never validated read the same state.
		return sf.getString("Validated", "3");
	}
	
	/*
	 * 保存乘客的无效状态
	 */
	public void setValidated(String validated) {
		SharedPreferences sf = mContext.getSharedPreferences("validated",
				Context.MODE_PRIVATE);
		Editor editor = sf.edit();
		editor.putString("Validated", validated);
		editor.commit();
	}
	
	/*
	 * 获取用户信息
	 */
	public MyInfo getUserInfo() {
		// Builds a fresh MyInfo on each call. Missing fields come back as empty strings except
		// sex, which defaults to "1". The car info object is always attached, even when both of
		// its fields are empty.
		MyInfo myInfo = new MyInfo();
		SharedPreferences sp = mContext.getSharedPreferences("user",
				Context.MODE_PRIVATE);
		myInfo.setMobile(sp.getString("phone", ""));
		myInfo.setNickName(sp.getString("nickName", ""));
		myInfo.setName(sp.getString("name", ""));
		myInfo.setSex(sp.getString("sex", "1"));
		myInfo.setMyPic(sp.getString("myPic", ""));
		CarStyleInfo carInfo = new CarStyleInfo();
		carInfo.setBrandName(sp.getString("brandName", ""));
		carInfo.setCarType(sp.getString("carType", ""));
		myInfo.setCarInfo(carInfo);
		return myInfo;
	}
	
	/*
	 * 获取头像地址
	 */
	public String getMyPic() {
		SharedPreferences sp = mContext.getSharedPreferences("user",
				Context.MODE_PRIVATE);
		String myPic = sp.getString("myPic", "");
		return myPic;
	}

	/*
	 * 保存用户信息
	 */
	public void setUserInfo(MyInfo myInfo) {
		SharedPreferences sp = mContext.getSharedPreferences("user",
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		// A field is written only when it is non-empty, so a partial MyInfo updates just those
		// fields and leaves earlier values in place; blanking them takes clearUserInfo. A null car
		// info skips both car keys.
		if (StringUtil.isNotEmpty(myInfo.getMobile()))
			editor.putString("phone", myInfo.getMobile());
		if (StringUtil.isNotEmpty(myInfo.getNickName()))
			editor.putString("nickName", myInfo.getNickName());
		if (StringUtil.isNotEmpty(myInfo.getName()))
			editor.putString("name", myInfo.getName());
		if (StringUtil.isNotEmpty(myInfo.getSex()))
			editor.putString("sex", myInfo.getSex());
		if (StringUtil.isNotEmpty(myInfo.getMyPic()))
			editor.putString("myPic", myInfo.getMyPic());
		if (myInfo.getCarInfo() != null && StringUtil.isNotEmpty(myInfo.getCarInfo().getBrandName()))
			editor.putString("brandName", myInfo.getCarInfo().getBrandName());
		if (myInfo.getCarInfo() != null && StringUtil.isNotEmpty(myInfo.getCarInfo().getCarType()))
			editor.putString("carType", myInfo.getCarInfo().getCarType());
		editor.commit();
	}
	
	/*
	 * 清空用户信息
	 */
	public void clearUserInfo() {
		SharedPreferences sp = mContext.getSharedPreferences("user",
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString("phone", "");
		editor.putString("nickName", "");
		editor.putString("name", "");
		editor.putString("sex", "1");
		editor.putString("myPic", "");
		editor.putString("brandName","");
		editor.putString("carType", "");
		// setValidated commits its own file before this editor commits, so the validated state is
		// reset first; the sex value "1" matches the default in getUserInfo.
		setValidated("3");
		editor.commit();
	}

	/*
	 * 保存是否注册状态
	 */
	public void setRegister(boolean isRegister) {
		SharedPreferences sp = mContext.getSharedPreferences("isRegister",
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putBoolean("isRegister", isRegister);
		editor.commit();
	}

	/*
	 * 获取注册状态
	 */
	public boolean isRegister() {
		SharedPreferences sp = mContext.getSharedPreferences("isRegister",
				Context.MODE_PRIVATE);
		return sp.getBoolean("isRegister", false);
	}
	
	/*
	 * 保存是否认证
	 */
	public void setIdentity(boolean isIdentity) {
		SharedPreferences sp = mContext.getSharedPreferences("isIdentity",
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putBoolean("isIdentity", isIdentity);
		editor.commit();
	}

	/*
	 * 获取是否认证状态
	 */
	public boolean isIdentity() {
		SharedPreferences sp = mContext.getSharedPreferences("isIdentity",
				Context.MODE_PRIVATE);
		return sp.getBoolean("isIdentity", false);
	}

	/*
	 * 保存是否筛选
	 */
	public void setScreen(boolean isScreen) {
		SharedPreferences sp = mContext.getSharedPreferences("isScreen",
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putBoolean("isScreen", isScreen);
		editor.commit();
	}

	/*
	 * 获取是否筛选
	 */
	public boolean isScreen() {
		SharedPreferences sp = mContext.getSharedPreferences("isScreen",
				Context.MODE_PRIVATE);
		// Defaults to true, unlike the other flags in this class.
		return sp.getBoolean("isScreen", true);
	}
	
	/*
	 * 设置筛选map
	 */
	public void setScreenMap(IdentityHashMap<String,String> srhMap) {
		SharedPreferences sp = mContext.getSharedPreferences("ScreenMap",
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		// IdentityHashMap matches keys by reference, so these lookups find only entries stored
		// under the same interned string literals. A missing key yields null, and putString with
		// null removes that preference.
		editor.putString("departType", srhMap.get("departType"));
		editor.putString("srhType",  srhMap.get("srhType"));
		editor.putString("routeId",  srhMap.get("routeId"));
		editor.putString("flg",  srhMap.get("flg"));
		editor.commit();
	}
	
	/*
	 * 获取筛选map
	 */
	public IdentityHashMap<String,String> getScreenMap() {
		IdentityHashMap<String,String> screenMap = new IdentityHashMap<String,String>();
		SharedPreferences sp = mContext.getSharedPreferences("ScreenMap",
				Context.MODE_PRIVATE);
		// departType defaults to "0" and srhType to "1".
		screenMap.put("departType", sp.getString("departType", "0"));
		screenMap.put("srhType", sp.getString("srhType","1"));
		// This check reads srhType with an empty default, so when srhType was never saved the map
		// holds srhType "1" but gets no routeId or flg. When it is saved as "1", each of routeId
		// and flg is added only if non-empty.
		if(sp.getString("srhType", "").equals("1")){
			if(StringUtil.isNotEmpty(sp.getString("routeId",""))){
				screenMap.put("routeId", sp.getString("routeId",""));
			}
			if(StringUtil.isNotEmpty(sp.getString("flg",""))){
				screenMap.put("flg", sp.getString("flg",""));
			}
		}
		return screenMap;
	}

	/**************** 订单 ***********************/

	/*
	 * 查询订单状态
	 */
	public int getStatus() {
		SharedPreferences sp = mContext.getSharedPreferences("Status",
				Context.MODE_PRIVATE);
		// Defaults to 1 when no status has been saved.
		return sp.getInt("Status", 1);
	}

	/*
	 * 保存订单状态
	 */
	public void setStatus(int status) {
		SharedPreferences sp = mContext.getSharedPreferences("Status",
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putInt("Status", status);
		editor.commit();
	}
	
	/*
	 * 查询推送订单提醒状态
	 */
	public int getRemind() {
		SharedPreferences sp = mContext.getSharedPreferences("Remind",
				Context.MODE_PRIVATE);
		// Defaults to 1 when no reminder state has been saved.
		return sp.getInt("Remind", 1);
	}

	/*
	 * 保存推送订单提醒状态
	 */
	public void setRemind(int remind) {
		SharedPreferences sp = mContext.getSharedPreferences("Remind",
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putInt("Remind", remind);
		editor.commit();
	}
	
	/*
	 * 查询是否为失败订单
	 */
	public boolean isFailOrder() {
		SharedPreferences sp = mContext.getSharedPreferences("isFailOrder",
				Context.MODE_PRIVATE);
		return sp.getBoolean("isFailOrder", false);
	}
	
	/*
	 * 设置是否为失败订单
	 */
	public void setFailOrder(boolean isFailOrder) {
		SharedPreferences sp = mContext.getSharedPreferences("isFailOrder",
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putBoolean("isFailOrder", isFailOrder);
		editor.commit();
	}
	
	/*
	 * 查询是否点击登录
	 */
	public boolean isClickLogin() {
		SharedPreferences sp = mContext.getSharedPreferences("isClickLogin",
				Context.MODE_PRIVATE);
		return sp.getBoolean("isClickLogin", false);
	}
	
	/*
	 * 设置是否点击登录
	 */
	public void setClickLogin(boolean isClickLogin) {
		SharedPreferences sp = mContext.getSharedPreferences("isClickLogin",
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putBoolean("isClickLogin", isClickLogin);
		editor.commit();
	}
	
	/*
	 * 获取切换开关状态
	 */
	public boolean isSwich() {
		SharedPreferences sp = mContext.getSharedPreferences("isSwich",
				Context.MODE_PRIVATE);
		return sp.getBoolean("isSwich", false);
	}
	
	/*
	 * 设置切换开关状态
	 */
	public void setSwich(boolean isClickLogin) {
		SharedPreferences sp = mContext.getSharedPreferences("isSwich",
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		// Writes only the isSwich key in its own file, separate from the isClickLogin preference,
		// whatever the parameter is called.
		editor.putBoolean("isSwich", isClickLogin);
		editor.commit();
	}
	
	/*
	 * 查询是否验证失败
	 */
	public boolean isValidFail() {
		SharedPreferences sp = mContext.getSharedPreferences("isValidFail",
				Context.MODE_PRIVATE);
		return sp.getBoolean("isValidFail", false);
	}
	
	/*
	 * 设置是否验证失败
	 */
	public void setValidFail(boolean isValidFail) {
		SharedPreferences sp = mContext.getSharedPreferences("isValidFail",
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putBoolean("isValidFail", isValidFail);
		editor.commit();
	}
	
	
	public String getPhone() {
		SharedPreferences sp = mContext.getSharedPreferences("user",
				Context.MODE_PRIVATE);
		// Reads the same phone key that setUserInfo writes and clearUserInfo blanks.
		String phone = sp.getString("phone", "");
		return phone;
	}
	
	/**
	 * The helpinfo file holds two independent slots, with suffixes 0 and 1. Each slot has an
	 * update flag that defaults to false and a stamp string that defaults to "0".
	 */
	public boolean getHelp1(){
		SharedPreferences sp = mContext.getSharedPreferences("helpinfo",
				Context.MODE_PRIVATE);
		boolean updated = sp.getBoolean("update1", false);
		return updated;
	}
	
	public String getHelpStamp1(){
		SharedPreferences sp = mContext.getSharedPreferences("helpinfo",
				Context.MODE_PRIVATE);
		String stamp = sp.getString("stamp1", "0");
		return stamp;
	}
	
	public void setHelp1(boolean update, String stamp){
		SharedPreferences sp = mContext.getSharedPreferences("helpinfo",
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putBoolean("update1", update);
		// The flag is always written, but a null stamp leaves the previously stored stamp
		// unchanged; setHelp0 behaves the same way.
		if(stamp!=null){
			editor.putString("stamp1", stamp);
		}
		editor.commit();
	}
	
	public boolean getHelp0(){
		SharedPreferences sp = mContext.getSharedPreferences("helpinfo",
				Context.MODE_PRIVATE);
		boolean updated = sp.getBoolean("update0", false);
		return updated;
	}
	
	public String getHelpStamp0(){
		SharedPreferences sp = mContext.getSharedPreferences("helpinfo",
				Context.MODE_PRIVATE);
		String stamp = sp.getString("stamp0", "0");
		return stamp;
	}
	
	public void setHelp0(boolean update, String stamp){
		SharedPreferences sp = mContext.getSharedPreferences("helpinfo",
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putBoolean("update0", update);
		if(stamp!=null){
			editor.putString("stamp0", stamp);
		}
		editor.commit();
	}
	
	public void setConfig(MyConfig config){
		// A null config writes nothing. host feeds toHostUrl, and the coupon and insurance ints
		// feed ifShowCoupon and ifShowInsurance.
		if(config != null){
			SharedPreferences sp = mContext.getSharedPreferences("myconfig",
					Context.MODE_PRIVATE);
			Editor editor = sp.edit();
			editor.putInt("version", config.getVersion());
			editor.putString("host", config.getHost());
			editor.putInt("coupon", config.getCoupon());
			editor.putInt("insurance", config.getInsurance());
			editor.commit();
		}
	}
	
	public String getHost(){
		SharedPreferences sp = mContext.getSharedPreferences("myconfig",
				Context.MODE_PRIVATE);
		return sp.getString("host", "");
	}
	
	/*
	 * 设置了 host（如 "127.0.0.1:8080" 或 "http://127.0.0.1:8080"）时，把 url 的协议和主机部分换成 host
	 */
	public String toHostUrl(String url){
		String host = getHost();
		int start = url.indexOf("://");
		if(StringUtil.isEmpty(host) || start < 0){
			return url;
		}
		if(!host.contains("://")){
			host = "http://" + host;
		}
		if(host.endsWith("/")){
			host = host.substring(0, host.length() - 1);
		}
		int end = url.indexOf('/', start + 3);
		// When url has no path after its authority, end is -1 and only the host is returned.
		return end < 0 ? host : host + url.substring(end);
	}
	
	public boolean ifShowCoupon(){
		SharedPreferences sp = mContext.getSharedPreferences("myconfig",
				Context.MODE_PRIVATE);
		int coupon = sp.getInt("coupon", 0);
		
		// Only the exact value 1 turns the feature on; with no config saved the value reads 0.
		return coupon==1;
	}
	
	public boolean ifShowInsurance(){
		SharedPreferences sp = mContext.getSharedPreferences("myconfig",
				Context.MODE_PRIVATE);
		int insurance = sp.getInt("insurance", 0);
		// Same rule as ifShowCoupon: 1 means show, and any other value, including the default 0,
		// means hide.
		return insurance==1;
	}
}
