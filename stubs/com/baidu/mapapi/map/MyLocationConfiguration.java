/* 百度地图 SDK 的替身（stand-in）: “我的位置”图层的显示方式 */
package com.baidu.mapapi.map;

public final class MyLocationConfiguration {

	/**
	 * Only NORMAL exists here; the SDK also has FOLLOWING and COMPASS.
	 */
	public enum LocationMode {
		/** 普通态：只显示位置，不移动地图 */
		NORMAL
	}

	public final LocationMode locationMode;
	public final boolean enableDirection;
	public final BitmapDescriptor customMarker;

	public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
		this.locationMode = mode;
		this.enableDirection = enableDirection;
		this.customMarker = customMarker;
	}
}
