/* 百度地图 SDK 的替身（stand-in）: 路线规划。驾车规划给出一条从起点到终点的路线，其距离是两点间的
 * 大圆（haversine）距离（米）；结果经主线程 Looper 异步回调。 */
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.Collections;

public class RoutePlanSearch {

	private static final double EARTH_RADIUS = 6371008.8;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private OnGetRoutePlanResultListener mListener;

	private RoutePlanSearch() {
	}

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		mListener = listener;
	}

	/** 发起驾车路线规划，起终点缺少坐标时返回 false */
	public boolean drivingSearch(DrivingRoutePlanOption option) {
		if (option.from == null || option.to == null || option.from.getLocation() == null
				|| option.to.getLocation() == null) {
			return false;
		}
		int distance = (int) Math.round(haversine(option.from.getLocation(), option.to.getLocation()));
		final DrivingRouteResult result = new DrivingRouteResult(
				Collections.singletonList(new DrivingRouteLine(option.from, option.to, distance)));
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mListener != null)
					mListener.onGetDrivingRouteResult(result);
			}
		});
		return true;
	}

	public void destroy() {
		mListener = null;
	}

	/** 两点间的大圆距离（米） */
	static double haversine(LatLng a, LatLng b) {
		double dLat = Math.toRadians(b.latitude - a.latitude);
		double dLng = Math.toRadians(b.longitude - a.longitude);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.latitude))
				* Math.cos(Math.toRadians(b.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
	}
}
