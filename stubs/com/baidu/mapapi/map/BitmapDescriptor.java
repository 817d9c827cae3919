/* 百度地图 SDK 的替身（stand-in）: 覆盖物图标（保存一份位图副本或资源 id） */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

	private final Bitmap bitmap;
	private final int resId;

	BitmapDescriptor(Bitmap bitmap, int resId) {
		this.bitmap = bitmap;
		this.resId = resId;
	}

	/** 图标位图；由资源 id 生成的图标返回 null */
	public Bitmap getBitmap() {
		return bitmap;
	}

	/** 图标的资源 id；由位图生成的图标返回 0 */
	public int getResourceId() {
		return resId;
	}
}
