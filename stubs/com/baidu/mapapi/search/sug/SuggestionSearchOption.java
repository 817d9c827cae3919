/* 百度地图 SDK 的替身（stand-in）: 建议检索参数 */
package com.baidu.mapapi.search.sug;

public class SuggestionSearchOption {

	String keyword;
	String city;

	public SuggestionSearchOption keyword(String keyword) {
		this.keyword = keyword;
		return this;
	}

	public SuggestionSearchOption city(String city) {
		this.city = city;
		return this;
	}
}
