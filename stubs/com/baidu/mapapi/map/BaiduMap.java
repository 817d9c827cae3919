/* 百度地图 SDK 的替身（stand-in）: 地图控制器。保存地图状态（中心点从默认的北京天安门开始，永不为 null）、
 * 覆盖物、“我的位置”数据与图层配置；setMapStatus 应用变更并依次回调状态变化监听的 start/change/finish。 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {

	/** 默认中心点与缩放级别 */
	static final LatLng DEFAULT_TARGET = new LatLng(39.915, 116.404);
	static final float DEFAULT_ZOOM = 12f;
	static final float MIN_ZOOM = 3f;
	static final float MAX_ZOOM = 21f;

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private MapStatus mapStatus = new MapStatus(DEFAULT_TARGET, DEFAULT_ZOOM);
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private boolean myLocationEnabled;
	private MyLocationData locationData;
	private MyLocationConfiguration locationConfiguration;
	private OnMapStatusChangeListener statusChangeListener;
	private OnMarkerClickListener markerClickListener;

	private final MapView view;

	BaiduMap(MapView view) {
		this.view = view;
	}

	static float clampZoom(float zoom) {
		return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
	}

	public MapStatus getMapStatus() {
		return mapStatus;
	}

	/** 应用状态变更，并回调状态变化监听 */
	public void setMapStatus(MapStatusUpdate update) {
		MapStatus old = mapStatus;
		mapStatus = update.apply(old);
		// In this stub the new status is set and all three callbacks run before the method
		// returns, with no animation.
		view.postInvalidate();
		if (statusChangeListener != null) {
			statusChangeListener.onMapStatusChangeStart(old);
			statusChangeListener.onMapStatusChange(mapStatus);
			statusChangeListener.onMapStatusChangeFinish(mapStatus);
		}
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		statusChangeListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}

	public void setMyLocationData(MyLocationData data) {
		locationData = data;
		view.postInvalidate();
	}

	public MyLocationData getLocationData() {
		return locationData;
	}

	/** SDK 原名拼写如此（Configeration） */
	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
		locationConfiguration = configuration;
	}

	public MyLocationConfiguration getLocationConfigeration() {
		return locationConfiguration;
	}

	/** 添加覆盖物，返回生成的覆盖物（标注选项生成 Marker） */
	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.createOverlay();
		overlay.map = this;
		overlays.add(overlay);
		view.postInvalidate();
		return overlay;
	}

	void removeOverlay(Overlay overlay) {
		overlays.remove(overlay);
		view.postInvalidate();
	}

	/** 替身查看用：地图上当前的覆盖物 */
	public List<Overlay> getOverlays() {
		return Collections.unmodifiableList(new ArrayList<Overlay>(overlays));
	}

	/** 清空地图上的所有覆盖物 */
	public void clear() {
		for (Overlay overlay : overlays) {
			overlay.map = null;
		}
		overlays.clear();
		view.postInvalidate();
	}

	/** 点击了标注：交给标注点击监听处理，返回是否已处理 */
	boolean performMarkerClick(Marker marker) {
		return markerClickListener != null && markerClickListener.onMarkerClick(marker);
	}
}
