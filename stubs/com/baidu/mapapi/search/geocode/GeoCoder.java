/* 百度地图 SDK 的替身（stand-in）: 反地理编码。以地点表（PlaceData）里离所给坐标最近的地点命名该处，
 * 附近 3 公里内的地点作为周边 POI，结果坐标即所问坐标；结果经主线程 Looper 异步回调。 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceData;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class GeoCoder {

	/** 周边 POI 的范围（米） */
	private static final double NEARBY = 3000;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener mListener;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		mListener = listener;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		LatLng ll = option.location;
		// The answer comes from the local PlaceData table, not from Baidu's online geocoding
		// service.
		List<PlaceData.Place> places = PlaceData.byDistance(ll);
		PlaceData.Place nearest = places.get(0);

		ReverseGeoCodeResult.AddressComponent detail = new ReverseGeoCodeResult.AddressComponent();
		// Province gets the city value here, whereas the real service returns the actual province.
		detail.province = nearest.city;
		detail.city = nearest.city;
		detail.district = nearest.district;
		detail.street = nearest.street;
		detail.streetNumber = nearest.streetNumber;

		List<PoiInfo> pois = new ArrayList<PoiInfo>();
		StringBuilder circle = new StringBuilder();
		for (PlaceData.Place place : places) {
			if (!pois.isEmpty() && PlaceData.distance(ll, place.location) > NEARBY)
				break;
			pois.add(place.toPoiInfo());
			if (circle.length() > 0)
				circle.append(",");
			circle.append(place.name);
		}

		final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
		result.addressDetail = detail;
		result.address = nearest.city + nearest.getAddress();
		result.businessCircle = circle.toString();
		result.poiList = pois;
		result.location = ll;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mListener != null)
					mListener.onGetReverseGeoCodeResult(result);
			}
		});
		return true;
	}
}
