/* 百度地图 SDK 的替身（stand-in）: 生成地图状态变更 */
package com.baidu.mapapi.map;

public final class MapStatusUpdateFactory {

	private MapStatusUpdateFactory() {
	}

	/** 设置新的地图状态（中心点和/或缩放级别） */
	public static MapStatusUpdate newMapStatus(MapStatus status) {
		return new MapStatusUpdate(status, 0f);
	}

	/** 放大一级 */
	public static MapStatusUpdate zoomIn() {
		return new MapStatusUpdate(null, 1f);
	}

	/** 缩小一级 */
	public static MapStatusUpdate zoomOut() {
		return new MapStatusUpdate(null, -1f);
	}
}
