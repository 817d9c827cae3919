/*
 * Runs a two-step place search with the Baidu map SDK. A keyword first goes to the suggestion
 * service, and the first suggestion with both a city and a key triggers a POI search in that city.
 * The city comes from GeoUtils with a fixed fallback. City and keyword are kept in cy and kd so a
 * POI search can still run when suggestions come back empty. onCreate must run before search to
 * create both searchers and attach their listeners, and results reach the single stored
 * OnSearchListener.
 */
package cynemex.ride.utils;

import android.content.Context;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;

import java.util.HashMap;
import java.util.List;

/**
 * 搜索 先请求建议结果，再按城市检索POI
 */

public class SearchUtils {

	private static SearchUtils instance;
	private static Context mContext;
	private PoiSearch mPoiSearch;
	private SuggestionSearch mSuggestionSearch;
	private int load_Index;

	public interface OnSearchListener {
		public void OnSearched(PoiResult result, boolean ifEmpty);
	}

	/**
	 * Only the latest caller's listener is kept, so a result arriving after a newer search goes to
	 * the newer listener.
	 */
	private OnSearchListener listener;

	private SearchUtils() {
	}

	public static SearchUtils getInstance() {
		if (instance == null) {
			synchronized (SearchUtils.class) {
				if (instance == null)
					instance = new SearchUtils();
			}
		}
		return instance;
	}

	public void onCreate(Context context) {
		mContext = context;
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(poiListener);

		mSuggestionSearch = SuggestionSearch.newInstance();
		mSuggestionSearch.setOnGetSuggestionResultListener(sugLis);
	}

	public void onDestory() {
		if (mPoiSearch != null)
			mPoiSearch.destroy();
		if (mSuggestionSearch != null)
			mSuggestionSearch.destroy();
	}

	/**
	 * City and keyword of the latest search, read by the fallback search().
	 */
	private String cy, kd;

	public void search(String keyWord, OnSearchListener listener) {

		this.listener = listener;

		String city = GeoUtils.getInstance().getCity();
		if (StringUtil.isEmpty(city)) {
			// Fixed fallback city used when GeoUtils has none yet, so the search still runs.
			city = "厦门";
		}
		this.cy = city;
		this.kd = keyWord;

		LogUtils.log("city = " + city + " | keyWord = " + keyWord);
		searchSuggest(city, keyWord);
	}

	private void searchSuggest(String city, String keyWord) {

		mSuggestionSearch
				.requestSuggestion((new SuggestionSearchOption()).keyword(
						keyWord).city(city));
	}

	private void search(String city, String keyWord) {
		mPoiSearch.searchInCity((new PoiCitySearchOption()).city(city).keyword(
				keyWord).pageNum(load_Index));
	}

	/**
	 * Logs every POI of a result as a field map.
	 */
	protected void printResult(PoiResult result) {
		List<PoiInfo> list = result.getAllPoi();
		LogUtils.log("size = " + list.size());

		LogUtils.log("搜索结果：(集合) ----------------");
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
			map.put("type", info.type + "");
			map.put("uid", info.uid);
			LogUtils.log("[info]" + map.toString());
		}
	}

	private OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {

		@Override
		public void onGetPoiResult(PoiResult result) {
			boolean ifEmpty = false;
			// A null result or RESULT_NOT_FOUND marks the result empty. Other errors pass through
			// with ifEmpty false, so listeners should also check result.error.
			if (result == null
					|| result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
				ifEmpty = true;
			}

			if (listener != null)
				listener.OnSearched(result, ifEmpty);
		}

		@Override
		public void onGetPoiDetailResult(PoiDetailResult result) {
		}
	};

	private OnGetSuggestionResultListener sugLis = new OnGetSuggestionResultListener() {

		@Override
		public void onGetSuggestionResult(SuggestionResult res) {
			// Without any suggestions, the search falls back to the stored city and keyword.
			if (res == null || res.getAllSuggestions() == null) {
				LogUtils.log("无建议结果");
				search();
				return;
			}

			boolean ifHasResult = false;
			for (SuggestionResult.SuggestionInfo info : res
					.getAllSuggestions()) {
				// Suggestions missing a city or key are skipped; only the first usable one is
				// searched, and then the loop breaks.
				if (!StringUtil.isNotEmpty(info.city)
						|| !StringUtil.isNotEmpty(info.key))
					continue;
				ifHasResult = true;
				LogUtils.log("info.city = " + info.city + " | info.key = "
						+ info.key);

				String key;
				// The typed keyword wins over the suggested key whenever it was set, so the
				// suggestion mainly supplies the city. Example: keyword "cafe" with suggestion
				// (city X, key "cafe bar") searches "cafe" in city X.
				if (kd != null) {
					key = kd;
				} else {
					key = info.key;
				}
				LogUtils.log("info.city = " + info.city + " | key = " + key);
				search(info.city, key);
				break;
			}
			LogUtils.log("ifHasResult=" + ifHasResult);
			if (!ifHasResult)
				search();
		}
	};

	/**
	 * Searches the stored city and keyword, or reports a null result as empty if either is
	 * missing.
	 */
	private void search() {
		if (cy != null && kd != null) {
			search(cy, kd);
		} else {
			if (listener != null)
				listener.OnSearched(null, true);
		}
	}

}
