/* 百度地图 SDK 的替身（stand-in）: 标注选项（位置、图标、层级） */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {

	private LatLng position;
	private BitmapDescriptor icon;
	private int zIndex;

	public MarkerOptions() {
	}

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MarkerOptions zIndex(int zIndex) {
		this.zIndex = zIndex;
		return this;
	}

	@Override
	Overlay createOverlay() {
		Marker marker = new Marker();
		marker.position = position;
		marker.icon = icon;
		marker.zIndex = zIndex;
		return marker;
	}
}
