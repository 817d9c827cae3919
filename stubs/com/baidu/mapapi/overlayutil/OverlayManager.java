/* 百度地图覆盖物管理（百度示例代码 overlayutil 的替身，按调用方自写）: 把一组覆盖物加到地图、从地图移除、
 * 缩放地图使它们都在视野内；作为标注点击监听时，点中自己的标注即算已处理。 */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {

	/** 视野的大致宽度（像素），缩放级别 z 时约 2^(18-z) 米/像素 */
	private static final double SPAN_PIXELS = 500;

	protected BaiduMap mBaiduMap;
	protected final List<Overlay> mOverlayList = new ArrayList<Overlay>();

	public OverlayManager(BaiduMap baiduMap) {
		mBaiduMap = baiduMap;
	}

	/** 要添加到地图上的覆盖物 */
	public abstract List<OverlayOptions> getOverlayOptions();

	/** 添加到地图（先移除上次添加的） */
	public final void addToMap() {
		removeFromMap();
		for (OverlayOptions options : getOverlayOptions()) {
			mOverlayList.add(mBaiduMap.addOverlay(options));
		}
	}

	/** 从地图上移除 */
	public final void removeFromMap() {
		for (Overlay overlay : mOverlayList) {
			overlay.remove();
		}
		mOverlayList.clear();
	}

	/** 缩放并移动地图，使所有标注都在视野内 */
	public void zoomToSpan() {
		double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
		int count = 0;
		for (Overlay overlay : mOverlayList) {
			if (overlay instanceof Marker) {
				LatLng p = ((Marker) overlay).getPosition();
				minLat = Math.min(minLat, p.latitude);
				maxLat = Math.max(maxLat, p.latitude);
				minLng = Math.min(minLng, p.longitude);
				maxLng = Math.max(maxLng, p.longitude);
				count++;
			}
		}
		if (count == 0) {
			return;
		}
		MapStatus.Builder builder = new MapStatus.Builder()
				.target(new LatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2));
		if (count > 1) {
			double span = Math.max(distance(minLat, minLng, minLat, maxLng), distance(minLat, minLng, maxLat, minLng));
			if (span > 0) {
				// Unlike the Baidu sample, which fits the markers' bounds to the view, this stub
				// guesses the zoom from a fixed 500-pixel width.
				builder.zoom((float) (18 - Math.log(span / SPAN_PIXELS) / Math.log(2)));
			}
		}
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		return mOverlayList.contains(marker);
	}

	/** 两点间的近似距离（米，等距圆柱近似） */
	private static double distance(double lat1, double lng1, double lat2, double lng2) {
		double x = Math.toRadians(lng2 - lng1) * Math.cos(Math.toRadians((lat1 + lat2) / 2));
		double y = Math.toRadians(lat2 - lat1);
		return Math.sqrt(x * x + y * y) * 6371008.8;
	}
}
