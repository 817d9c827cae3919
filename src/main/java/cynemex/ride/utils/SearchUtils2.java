/*
 * Searches places directly in the current city with a Baidu PoiSearch, without the suggestion
 * step. search reads the city from GeoUtils. With no city it shows a toast and sends no request,
 * so the listener is not called. onCreate must run first to create the searcher and attach the
 * result listener, which reports each result with an empty flag to the latest OnSearchListener.
 */
package cynemex.ride.utils;

import android.content.Context;
import android.widget.Toast;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.SuggestionSearch;

import java.util.HashMap;
import java.util.List;

/**
 * 搜索 直接按当前城市检索POI
 */

public class SearchUtils2 {

	private static SearchUtils2 instance;
	private static Context mContext;
	private PoiSearch mPoiSearch;
	private SuggestionSearch mSuggestionSearch;
	private int load_Index;

	public interface OnSearchListener {
		public void OnSearched(PoiResult result, boolean ifEmpty);
	}

	private OnSearchListener listener;

	private SearchUtils2() {
	}

	public static SearchUtils2 getInstance() {
		if (instance == null) {
			synchronized (SearchUtils2.class) {
				if (instance == null)
					instance = new SearchUtils2();
			}
		}
		return instance;
	}

	public void onCreate(Context context) {
		mContext = context;
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(poiListener);
	}

	public void onDestory() {
		if (mPoiSearch != null)
			mPoiSearch.destroy();
		if (mSuggestionSearch != null)
			mSuggestionSearch.destroy();
	}
	

	/**
	 * The listener is stored before the city check, so a call that only shows the toast still
	 * replaces the previous listener.
	 */
	public void search(String keyWord, OnSearchListener listener) {

		this.listener = listener;

		String city = GeoUtils.getInstance().getCity();
		if (StringUtil.isEmpty(city)) {
			// The toast uses the mContext saved by onCreate.
			Toast.makeText(mContext, "没有获取到您所在的城市", Toast.LENGTH_SHORT).show();
		}else{
			search(city, keyWord);
		}
	}

	/**
	 * Requests page load_Index of the results for keyWord in city.
	 */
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
			// A null result or RESULT_NOT_FOUND sets ifEmpty; any other error still reaches the
			// listener with ifEmpty false.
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

}
