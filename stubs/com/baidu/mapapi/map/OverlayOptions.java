/* 百度地图 SDK 的替身（stand-in）: 覆盖物选项的基类 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

	OverlayOptions() {
	}

	/** 按选项生成覆盖物 */
	abstract Overlay createOverlay();
}
