/* 百度地图 SDK 的替身（stand-in）: 建议检索。在地点表（PlaceData）所有城市里找名称或地址含关键字的地点，
 * 所给城市的排在前面；结果经主线程 Looper 异步回调。 */
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceData;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private OnGetSuggestionResultListener mListener;

	private SuggestionSearch() {
	}

	public static SuggestionSearch newInstance() {
		return new SuggestionSearch();
	}

	public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
		mListener = listener;
	}

	public boolean requestSuggestion(SuggestionSearchOption option) {
		List<SuggestionResult.SuggestionInfo> inCity = new ArrayList<SuggestionResult.SuggestionInfo>();
		List<SuggestionResult.SuggestionInfo> others = new ArrayList<SuggestionResult.SuggestionInfo>();
		for (PlaceData.Place place : PlaceData.find(null, option.keyword)) {
			SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
			info.key = place.name;
			info.city = place.city;
			if (PlaceData.sameCity(option.city, place.city))
				inCity.add(info);
			else
				others.add(info);
		}
		inCity.addAll(others);
		final SuggestionResult result = new SuggestionResult();
		if (inCity.isEmpty())
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		else
			result.allSuggestions = inCity;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mListener != null)
					mListener.onGetSuggestionResult(result);
			}
		});
		return true;
	}

	public void destroy() {
		mListener = null;
	}
}
