/*
 * Places one map marker per position entry onto a Baidu map, and every marker uses the same icon.
 * The lazily created singleton holds no state, so callers pass the map, icon and list on each
 * call.
 */
package cynemex.yueyue.ride.utils;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.List;

import cynemex.yueyue.ride.driver.bean.PositionInfo;

public class OverlayUtils {

	private static OverlayUtils instance;

	private OverlayUtils() {
	}

	public static OverlayUtils getInstance() {
		if (instance == null) {
			synchronized (OverlayUtils.class) {
				if (instance == null) {
					instance = new OverlayUtils();
				}
			}
		}
		return instance;
	}

	/**
	 * 设置乘客地圖上面的司機分布
	 * 
	 * @param around
	 */
	public void setCarOverlay(BitmapDescriptor bd, BaiduMap mBaiduMap,
			List<PositionInfo> around) {
		if (mBaiduMap != null) {
			// Each entry's list index becomes its marker's z-index, so later entries are drawn
			// above earlier ones. A null map skips the loop entirely.
			for (int i = 0; i < around.size(); i++) {
				LatLng ll = new LatLng(around.get(i).getLat(), around.get(i)
						.getLng());
				setOverlay(ll, i, bd, mBaiduMap);
			}
		}
	}

	private void setOverlay(LatLng ll, int index, BitmapDescriptor bd,
			BaiduMap mBaiduMap) {
		OverlayOptions marker = new MarkerOptions().position(ll).icon(bd)
				.zIndex(index);
		mBaiduMap.addOverlay(marker);
	}
}
