/* 百度地图 SDK 的替身（stand-in）: 检索结果基类，带错误码 */
package com.baidu.mapapi.search.core;

public class SearchResult {

	public enum ERRORNO {
		NO_ERROR,
		RESULT_NOT_FOUND,
		/** 起终点有歧义（拼写沿用 SDK 原名） */
		AMBIGUOUS_ROURE_ADDR
	}

	public ERRORNO error = ERRORNO.NO_ERROR;
}
