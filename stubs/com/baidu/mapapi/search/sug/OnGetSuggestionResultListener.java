/* 百度地图 SDK 的替身（stand-in）: 建议检索结果回调 */
package com.baidu.mapapi.search.sug;

public interface OnGetSuggestionResultListener {

	void onGetSuggestionResult(SuggestionResult result);
}
