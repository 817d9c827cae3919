/* 百度地图 SDK 的替身（stand-in）: 步行路线规划结果（本替身不做步行规划） */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class WalkingRouteResult extends SearchResult {
}
