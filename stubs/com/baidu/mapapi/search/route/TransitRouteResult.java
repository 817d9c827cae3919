/* 百度地图 SDK 的替身（stand-in）: 公交路线规划结果（本替身不做公交规划） */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class TransitRouteResult extends SearchResult {
}
