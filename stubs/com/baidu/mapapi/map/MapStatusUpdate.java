/* 百度地图 SDK 的替身（stand-in）: 一次地图状态变更，由 MapStatusUpdateFactory 生成，BaiduMap.setMapStatus 应用 */
package com.baidu.mapapi.map;

public final class MapStatusUpdate {

	private final MapStatus status;
	private final float zoomBy;

	MapStatusUpdate(MapStatus status, float zoomBy) {
		this.status = status;
		this.zoomBy = zoomBy;
	}

	/** 把本次变更应用到当前状态上，得到新状态 */
	MapStatus apply(MapStatus current) {
		if (status == null) {
			return new MapStatus(current.target, BaiduMap.clampZoom(current.zoom + zoomBy));
		}
		return new MapStatus(status.target != null ? status.target : current.target,
				Float.isNaN(status.zoom) ? current.zoom : BaiduMap.clampZoom(status.zoom));
	}
}
