/*
 * Keeps one cached device position from the Baidu location client and hands it to map views and
 * callers. init registers the listener and starts the client. The first fix stops the client and
 * stores the position. It then wakes a pending centering Handler, a one-shot OnMyLocationListener
 * and the home Handler (message code 5), and starts a reverse geocode in GeoUtils. Requests made
 * before any fix wait in these fields and are served when the fix arrives.
 */
package cynemex.ride.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;

public class LocationUtils {

	/**
	 * Message code the location listener sends to the pending centering Handler once a fix is
	 * stored.
	 */
	public static final int Refresh = 101;
	private static LocationUtils instance;

	private Context mContext;
	/**
	 * Last known position. It is null until the first fix, and every getter returns it as is, so
	 * callers may receive null.
	 */
	private LatLng mLatLng;
	/**
	 * Pending centering Handler set by setCenter while no position exists. Only one is kept, so a
	 * second call replaces the first, and it clears itself after use.
	 */
	private Handler handler;
	private Handler homeHandler;
	private LocationClient mLocClient;
	/**
	 * One-shot callback that is cleared after the next fix, so each registration fires at most
	 * once.
	 */
	private OnMyLocationListener myListener;

	public interface OnMyLocationListener {
		public void OnLocated(LatLng latlng);
	}

	class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
		}
	} // 定位监听器

	private MyLocationListenner listener = new MyLocationListenner() {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null) {
				LogUtils.log("定位出现异常");
				return;
			}
			// Stopping after each fix turns the 1000 ms scan span into a single read;
			// getMyLocation and refreshMyLocation restart the client to get a new one.
			mLocClient.stop();

			mLatLng = new LatLng(location.getLatitude(), location.getLongitude());
			LogUtils.log("当前坐标: lat=" + mLatLng.latitude + " | lng="
					+ mLatLng.longitude);

			if (handler != null)
				handler.sendEmptyMessage(Refresh);

			if (myListener != null) {
				myListener.OnLocated(mLatLng);
				myListener = null;
			}
			sendMsg(mLatLng);

			// Hands the new position to GeoUtils for reverse geocoding after every waiting caller
			// has been notified.
			GeoUtils.getInstance().reverseGeo(mLatLng);
		}
	};

	private LocationUtils() {
	}

	public static LocationUtils getInstance() {
		if (instance == null) {
			synchronized (LocationUtils.class) {
				if (instance == null)
					instance = new LocationUtils();
			}
		}
		return instance;
	}

	@SuppressLint("HandlerLeak")
	public void setCenter(final BaiduMap mBaiduMap) {
		// With a cached position the map is centered now. Otherwise a Handler waits for Refresh
		// and calls this method again, which then takes the cached branch.
		if (mLatLng != null) {
			setCenter(mBaiduMap, mLatLng);
		} else {
			handler = new Handler() {
				public void handleMessage(android.os.Message msg) {
					if (msg.what == Refresh) {
						setCenter(mBaiduMap);
						handler = null;
					}
				};
			};
		}
	}

	/**
	 * Places the my-location marker at latLng with a fixed accuracy of 100 and direction 0, then
	 * moves the camera there at zoom 15.
	 */
	public void setCenter(BaiduMap mBaiduMap, LatLng latLng) {
		MyLocationData locData = new MyLocationData.Builder().accuracy(100)// 定位精度
				.direction(0)// 方向
				.latitude(latLng.latitude)// 纬度
				.longitude(latLng.longitude) // 经度
				.build();
		mBaiduMap.setMyLocationData(locData);

		MapStatus mMapStatus = new MapStatus.Builder().target(latLng).zoom(15)
				.build();

		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
				.newMapStatus(mMapStatus);

		mBaiduMap.setMapStatus(mMapStatusUpdate);
	}

	/**
	 * Must run before getMyLocation or getHomeLocation is called without a fix, because those call
	 * start on mLocClient.
	 */
	public void init(Context context) {
		mContext = context;
		mLocClient = new LocationClient(context);
		mLocClient.registerLocationListener(listener); // 注册监听函数

		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(1000); // 设置定位模式，更新间隔
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	/**
	 * Returns the cached position at once, or null before any fix. A listener is called now if a
	 * position exists; otherwise it is stored and the client restarted. With a null listener and
	 * no fix, the method only returns null.
	 */
	public LatLng getMyLocation(OnMyLocationListener listener) {
		if (mLatLng != null) {
			if (listener != null)
				listener.OnLocated(mLatLng);
		} else {
			if (listener != null) {
				myListener = listener;
				mLocClient.start();
			}
		}
		return mLatLng;
	}

	/**
	 * Registers the home Handler, which then also receives every later fix through sendMsg.
	 */
	public LatLng getHomeLocation(Handler homeHandler) {
		this.homeHandler = homeHandler;
		if (mLatLng != null) {
			sendMsg(mLatLng);
		} else {
			mLocClient.start();
		}
		return mLatLng;
	}

	@SuppressLint("HandlerLeak")
	public void setCenter(final BaiduMap mBaiduMap, Handler homeHandler) {
		this.homeHandler = homeHandler;
		if (mLatLng != null) {
			setCenter(mBaiduMap, mLatLng);
			sendMsg(mLatLng);
		} else {
			handler = new Handler() {
				public void handleMessage(android.os.Message msg) {
					if (msg.what == Refresh) {
						setCenter(mBaiduMap);
						sendMsg(mLatLng);
						handler = null;
					}
				};
			};
		}
	}

	/**
	 * Posts latlng as msg.obj with what = 5, and does nothing while no home Handler is registered.
	 */
	private void sendMsg(LatLng latlng) {
		if (homeHandler != null) {
			Message msg = new Message();
			msg.what = 5;
			msg.obj = latlng;
			homeHandler.sendMessage(msg);
		}
	}

	/**
	 * Forces a new fix even when one is cached, and the listener receives it when it arrives. Does
	 * nothing before init.
	 */
	public void refreshMyLocation(OnMyLocationListener listener) {
		if (mLocClient != null) {
			myListener = listener;
			mLocClient.start();
		}
	}
}
