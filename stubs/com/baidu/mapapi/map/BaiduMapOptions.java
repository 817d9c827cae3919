/* 百度地图 SDK 的替身（stand-in）: 创建 MapView 时的选项（各控件开关） */
package com.baidu.mapapi.map;

public final class BaiduMapOptions {

	boolean zoomControlsEnabled = true;
	boolean scaleControlEnabled = true;
	boolean compassEnabled = true;
	boolean overlookingGesturesEnabled = true;

	public BaiduMapOptions() {
	}

	public BaiduMapOptions zoomControlsEnabled(boolean enabled) {
		zoomControlsEnabled = enabled;
		return this;
	}

	public BaiduMapOptions scaleControlEnabled(boolean enabled) {
		scaleControlEnabled = enabled;
		return this;
	}

	public BaiduMapOptions compassEnabled(boolean enabled) {
		compassEnabled = enabled;
		return this;
	}

	public BaiduMapOptions overlookingGesturesEnabled(boolean enabled) {
		overlookingGesturesEnabled = enabled;
		return this;
	}
}
