/* 百度地图 SDK 的替身（stand-in）: 城市内 POI 检索。在地点表（PlaceData）里按城市和关键字（名称或地址包含）查找，
 * 每页 10 条；结果经主线程 Looper 异步回调。 */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceData;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

	private static final int PAGE_CAPACITY = 10;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private OnGetPoiSearchResultListener mListener;

	private PoiSearch() {
	}

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		mListener = listener;
	}

	public boolean searchInCity(PoiCitySearchOption option) {
		List<PlaceData.Place> found = PlaceData.find(option.city, option.keyword);
		// Page size is fixed at 10 here; the real option's own page capacity setting has no
		// effect.
		int from = option.pageNum * PAGE_CAPACITY;
		final PoiResult result = new PoiResult();
		if (from >= found.size()) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		} else {
			List<PoiInfo> page = new ArrayList<PoiInfo>();
			for (PlaceData.Place place : found.subList(from, Math.min(from + PAGE_CAPACITY, found.size()))) {
				page.add(place.toPoiInfo());
			}
			result.allPoi = page;
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mListener != null)
					mListener.onGetPoiResult(result);
			}
		});
		return true;
	}

	public void destroy() {
		mListener = null;
	}
}
