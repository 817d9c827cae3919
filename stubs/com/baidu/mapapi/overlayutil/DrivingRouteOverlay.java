/* 百度地图驾车路线覆盖物（百度示例代码 overlayutil 的替身，按调用方自写）: 在路线的起点和终点各放一个标注，
 * 图标由可覆写的 getStartMarker()/getTerminalMarker() 提供。 */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteOverlay extends OverlayManager {

	private DrivingRouteLine mRouteLine;

	public DrivingRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public void setData(DrivingRouteLine line) {
		mRouteLine = line;
	}

	@Override
	public List<OverlayOptions> getOverlayOptions() {
		// Only start and terminal markers are built here; Baidu's overlayutil version also draws
		// the route line and its step nodes.
		List<OverlayOptions> list = new ArrayList<OverlayOptions>();
		if (mRouteLine == null) {
			return list;
		}
		list.add(new MarkerOptions().position(mRouteLine.getStarting().getLocation()).icon(getStartMarker())
				.zIndex(10));
		list.add(new MarkerOptions().position(mRouteLine.getTerminal().getLocation()).icon(getTerminalMarker())
				.zIndex(10));
		return list;
	}

	/** 起点图标，null 表示默认 */
	public BitmapDescriptor getStartMarker() {
		return null;
	}

	/** 终点图标，null 表示默认 */
	public BitmapDescriptor getTerminalMarker() {
		return null;
	}
}
