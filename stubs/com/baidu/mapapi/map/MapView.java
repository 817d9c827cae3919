/* 百度地图 SDK 的替身（stand-in）: 地图控件。一个真正的 View：以墨卡托投影把标注和“我的位置”（有自定义图标时用它）画在当前中心点周围
 * （缩放级别 z 时约 2^(18-z) 米/像素），点中标注时交给 BaiduMap 的标注点击监听。没有底图瓦片。 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {

	private static final double EARTH_RADIUS = 6378137.0;
	/** 标注的点击半径（像素） */
	private static final float HIT_RADIUS = 48f;

	private final BaiduMap map;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean resumed = true;

	/**
	 * options are ignored here, while the Baidu SDK applies them when creating the map.
	 */
	public MapView(Context context, BaiduMapOptions options) {
		super(context);
		map = new BaiduMap(this);
		setWillNotDraw(false);
		setBackgroundColor(Color.rgb(0xF5, 0xF3, 0xEF));
	}

	public BaiduMap getMap() {
		return map;
	}

	public void onResume() {
		resumed = true;
		invalidate();
	}

	public void onPause() {
		resumed = false;
	}

	public void onDestroy() {
		resumed = false;
		map.clear();
	}

	/** 经纬度 → 控件内的像素位置 */
	private PointF toScreen(LatLng ll) {
		MapStatus status = map.getMapStatus();
		double metersPerPixel = Math.pow(2, 18 - status.zoom);
		float x = (float) ((mercatorX(ll) - mercatorX(status.target)) / metersPerPixel) + getWidth() / 2f;
		float y = getHeight() / 2f - (float) ((mercatorY(ll) - mercatorY(status.target)) / metersPerPixel);
		return new PointF(x, y);
	}

	private static double mercatorX(LatLng ll) {
		return Math.toRadians(ll.longitude) * EARTH_RADIUS;
	}

	private static double mercatorY(LatLng ll) {
		return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(ll.latitude) / 2)) * EARTH_RADIUS;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!resumed) {
			return;
		}
		for (Overlay overlay : map.getOverlays()) {
			if (overlay instanceof Marker && ((Marker) overlay).position != null) {
				Marker marker = (Marker) overlay;
				PointF p = toScreen(marker.position);
				if (marker.icon != null && marker.icon.getBitmap() != null) {
					canvas.drawBitmap(marker.icon.getBitmap(), p.x - marker.icon.getBitmap().getWidth() / 2f,
							p.y - marker.icon.getBitmap().getHeight(), paint);
				} else {
					paint.setColor(Color.RED);
					canvas.drawCircle(p.x, p.y, 12f, paint);
				}
			}
		}
		MyLocationData data = map.getLocationData();
		if (map.isMyLocationEnabled() && data != null) {
			PointF p = toScreen(new LatLng(data.latitude, data.longitude));
			MyLocationConfiguration config = map.getLocationConfigeration();
			if (config != null && config.customMarker != null && config.customMarker.getBitmap() != null) {
				Bitmap icon = config.customMarker.getBitmap();
				canvas.drawBitmap(icon, p.x - icon.getWidth() / 2f, p.y - icon.getHeight() / 2f, paint);
			} else {
				paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
				canvas.drawCircle(p.x, p.y, 10f, paint);
			}
		}
	}

	/**
	 * Only marker taps are handled here. Dragging and pinching neither pan nor zoom, unlike
	 * Baidu's MapView.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			for (Overlay overlay : map.getOverlays()) {
				if (overlay instanceof Marker && ((Marker) overlay).position != null) {
					PointF p = toScreen(((Marker) overlay).position);
					if (Math.hypot(p.x - event.getX(), p.y - event.getY()) <= HIT_RADIUS
							&& map.performMarkerClick((Marker) overlay)) {
						return true;
					}
				}
			}
		}
		// A touch that starts with ACTION_DOWN is always taken, so a parent view never gets the
		// rest of it, even when no marker is hit.
		return super.onTouchEvent(event);
	}
}
