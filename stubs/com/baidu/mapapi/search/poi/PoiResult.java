/* 百度地图 SDK 的替身（stand-in）: POI 检索结果，没有结果时 getAllPoi() 为 null */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {

	List<PoiInfo> allPoi;

	public List<PoiInfo> getAllPoi() {
		return allPoi;
	}
}
