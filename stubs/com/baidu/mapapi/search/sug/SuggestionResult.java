/* 百度地图 SDK 的替身（stand-in）: 建议检索结果，没有结果时 getAllSuggestions() 为 null */
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class SuggestionResult extends SearchResult {

	/** 一条建议：关键字（地点名）及其所在城市 */
	public static class SuggestionInfo {
		public String key;
		public String city;
	}

	List<SuggestionInfo> allSuggestions;

	public List<SuggestionInfo> getAllSuggestions() {
		return allSuggestions;
	}
}
