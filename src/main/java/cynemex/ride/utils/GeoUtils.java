/*
 * Turns coordinates into a place name with the Baidu GeoCoder and hands each result to the caller
 * that asked for it. A caller sets the pending listener, and reverseGeo then queues it and starts
 * the lookup. When a result arrives, GeoListener stores the city and address and passes the
 * address to the oldest queued listener. The last address and city are shared by every caller
 * through the single instance.
 */
package cynemex.ride.utils;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class GeoUtils {

	private static GeoUtils instance;
	private GeoCoder mGeo;
	private String address;
	private String city;
	private LatLng latLng;
	private OnMyAddressListener listener;// 下一次查询的监听器
	private LinkedList<OnMyAddressListener> listeners = new LinkedList<OnMyAddressListener>();// 每次查询一项（可为空），结果按查询的先后交回

	private GeoUtils() {

	}

	public static GeoUtils getInstance() {

		if (instance == null) {
			synchronized (GeoUtils.class) {
				if (instance == null) {
					instance = new GeoUtils();

				}

			}

		}

		return instance;

	}

	public String getCity() {
		return StringUtil.isEmpty(city) ? "" : city;
	}

	public String getAddress() {
		return StringUtil.isEmpty(address) ? "" : address;
	}

	/**
	 * 初始化
	 */
	private void init() {
		mGeo = GeoCoder.newInstance();
		mGeo.setOnGetGeoCodeResultListener(new GeoListener());
	}

	/**
	 * 反地理编码
	 */
	public void reverseGeo(LatLng latLng) {
		// The GeoCoder is created on the first lookup, not in the constructor.
		if (mGeo == null) {
			init();
		}
		// The pending listener is queued even when null, so each result pairs with its own
		// request. Clearing it keeps a later lookup from reusing it.
		listeners.add(listener);
		listener = null;
		mGeo.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
	}

	public void setAddress(TextView tv) {
		// Before any result arrives, address is null and the view is cleared; setAddressNew leaves
		// the view unchanged in that case instead.
		if (address != null) {
			tv.setText(address);
		} else {
			tv.setText("");
		}
	}

	public void setAddressNew(TextView tv) {
		if (address != null) {
			tv.setText(address);
		}
	}

	private void setAddress(final TextView tv, LatLng latLng) {
		// A null latLng starts no lookup and leaves the view as it is.
		if (latLng != null) {
			listener = new OnMyAddressListener() {
				@Override
				public void OnReversed(String address) {
					tv.setText(address);
				}
			};
			reverseGeo(latLng);
		}
	}

	public LatLng getLatLng() {
		return latLng;
	}

	public void setAddress(final TextView tv, LatLng latLng, final Handler handler) {
		// Stored even when null, so getLatLng reflects the last request.
		this.latLng = latLng;
		if (latLng != null) {
			listener = new OnMyAddressListener() {
				@Override
				public void OnReversed(String address) {
					// Sends a message with what 5, and arg1 1 for an empty address or 0 otherwise,
					// before the text is set on the view.
					Message msg = new Message();
					msg.what = 5;
					if (StringUtil.isEmpty(address))
						msg.arg1 = 1;
					else
						msg.arg1 = 0;
					handler.sendMessage(msg);
					tv.setText(address);
				}
			};
			reverseGeo(latLng);
		}

	}

	/**
	 * Logs the full result, its address parts, and one line per nearby POI.
	 */
	protected void printDetail(ReverseGeoCodeResult result) {
		LogUtils.log("反编译结果：(地址) " + result.getAddress());
		ReverseGeoCodeResult.AddressComponent addressInfo = result.getAddressDetail();
		String province = addressInfo.province;
		String city = addressInfo.city;
		String district = addressInfo.district;
		String street = addressInfo.street;
		String streetNumber = addressInfo.streetNumber;
		LogUtils.log("反编译结果：(详情) " + province + "|" + city + "|" + district + "|" + street + "|" + streetNumber);
		LogUtils.log("反编译结果：(商圈) " + result.getBusinessCircle());
		LogUtils.log("反编译结果：(坐标) " + result.getLocation().toString());
		LogUtils.log("反编译结果：(集合) ----------------");

		List<PoiInfo> list = result.getPoiList();
		for (int i = 0; i < list.size(); i++) {
			PoiInfo info = list.get(i);
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("address", info.address);
			map.put("city", info.city);
			map.put("hasCaterDetails", info.hasCaterDetails + "");
			map.put("location", info.location.toString() + "");
			map.put("name", info.name);
			map.put("phoneNum", info.phoneNum);
			map.put("postCode", info.postCode);
			map.put("type", "" + info.type);
			map.put("uid", info.uid);
			LogUtils.log("[info]" + map.toString());
		}
	}

	/**
	 * 地理编码/反编译 监听器
	 */
	class GeoListener implements OnGetGeoCoderResultListener {

		@Override
		public void onGetGeoCodeResult(GeoCodeResult result) {
		}

		/**
		 * address becomes the first POI's name, or empty when there is no detail or no POI. city
		 * changes only when detail exists, so a lookup without detail keeps the previous city.
		 */
		@Override
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

			ReverseGeoCodeResult.AddressComponent addressInfo = result.getAddressDetail();

			if (addressInfo == null) {
				address = "";
			} else {
				city = addressInfo.city;
				List<PoiInfo> list = result.getPoiList();
				if (list != null && list.size() > 0) {
					address = list.get(0).name;
				} else {
					address = "";
				}
			}
			// The oldest queued listener gets the result; a null entry just consumes it, so later
			// results stay aligned with their requests.
			OnMyAddressListener listener = listeners.poll();
			if (listener != null) {
				listener.OnReversed(address);
			}
		}
	}

	public interface OnMyAddressListener {
		public void OnReversed(String address);
	}
}
