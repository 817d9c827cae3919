/* 百度地图 SDK 的替身（stand-in）: 地理编码结果（调用方只把它当参数类型） */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
