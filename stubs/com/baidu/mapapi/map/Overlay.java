/* 百度地图 SDK 的替身（stand-in）: 地图上的覆盖物，由 BaiduMap.addOverlay 生成 */
package com.baidu.mapapi.map;

public abstract class Overlay {

	BaiduMap map;
	int zIndex;

	Overlay() {
	}

	public int getZIndex() {
		return zIndex;
	}

	/** 从地图上移除 */
	public void remove() {
		if (map != null) {
			map.removeOverlay(this);
			map = null;
		}
	}
}
