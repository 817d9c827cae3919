/* 百度地图 SDK 的替身（stand-in）: POI 详情结果（调用方只把它当参数类型） */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
