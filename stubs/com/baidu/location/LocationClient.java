/* 百度定位 SDK 的替身（stand-in）: 这里没有 GPS，定位客户端报告一个可设置的位置
 * （默认北京天安门 39.915, 116.404），start() 后经主线程 Looper 异步交给已注册的监听器；
 * scanSpan >= 1000 时在 stop() 之前按该间隔重复报告。测试或运行时可用 setDefaultLocation() 改变位置。 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private static double sLatitude = 39.915;
	private static double sLongitude = 116.404;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
	private LocationClientOption mOption = new LocationClientOption();
	private boolean mStarted;

	private final Runnable mReport = new Runnable() {
		@Override
		public void run() {
			if (!mStarted)
				return;
			// The same static point is reported every time, and coorType is only logged. The Baidu
			// SDK locates the device and gives coordinates in the requested type.
			BDLocation location = new BDLocation(sLatitude, sLongitude);
			Log.d("LocationClient", "定位: " + sLatitude + "," + sLongitude + " (" + mOption.coorType + ")");
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
				listener.onReceiveLocation(location);
			}
			if (mStarted && mOption.scanSpan >= 1000)
				mHandler.postDelayed(this, mOption.scanSpan);
		}
	};

	/**
	 * The context is ignored here.
	 */
	public LocationClient(Context context) {
	}

	/** 设置设备"所在"的位置（bd09ll），之后的定位都报告这个位置 */
	public static void setDefaultLocation(double latitude, double longitude) {
		sLatitude = latitude;
		sLongitude = longitude;
	}

	public void registerLocationListener(BDLocationListener listener) {
		mListeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		mOption = option;
	}

	public void start() {
		if (mStarted)
			return;
		mStarted = true;
		mHandler.post(mReport);
	}

	public void stop() {
		mStarted = false;
		mHandler.removeCallbacks(mReport);
	}
}
