/*
 * Asks the Baidu route planner for a driving route between two addresses and reports the distance
 * of the first route through a Handler message. Each call builds its own RoutePlanSearch. The
 * driving-result callback sends the message and then destroys that search, so a search object is
 * never reused. Walking and transit results have empty callbacks, because only a driving search is
 * started.
 */
package cynemex.yueyue.ride.utils;

import android.os.Handler;
import android.os.Message;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;

import cynemex.userframe.address.bean.AddressBean;

/**
 * @Description: 驾车路线距离
 */
public class DistanceUtils {

	/**
	 * 计算起点到终点的驾车距离。结果发给handler：what 11，obj 为距离（Double，米）；what 22 失败
	 * 
	 * @param startAddr
	 * @param endAddr
	 * @param handler
	 */
	public static void getDistance(AddressBean startAddr, AddressBean endAddr,
			final Handler handler) {
		// Final so the anonymous listener can reach it and destroy it once the result has been
		// handled.
		final RoutePlanSearch mSearch = RoutePlanSearch.newInstance();
		mSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {

			@Override
			public void onGetWalkingRouteResult(WalkingRouteResult result) {
			}

			@Override
			public void onGetTransitRouteResult(TransitRouteResult result) {
			}

			@Override
			public void onGetDrivingRouteResult(DrivingRouteResult result) {
				Message msg = handler.obtainMessage();
				if (result == null
						|| result.error != SearchResult.ERRORNO.NO_ERROR) {
					msg.what = 22;
				} else {
					msg.what = 11;
					// Only the first route line is read; its distance is boxed as a Double in
					// msg.obj for the handler.
					msg.obj = Double.valueOf(result.getRouteLines().get(0)
							.getDistance());
				}
				handler.sendMessage(msg);
				// Destroy runs after sendMessage, so the handler has been given its message before
				// the search is released.
				mSearch.destroy();
			}
		});
		LatLng oLatLng = new LatLng(startAddr.getLatitude(),
				startAddr.getLongitude());
		LatLng dLatLng = new LatLng(endAddr.getLatitude(),
				endAddr.getLongitude());
		// The listener has to be set before this call. The search runs asynchronously, so
		// getDistance returns before the handler gets what 11 or 22.
		mSearch.drivingSearch((new DrivingRoutePlanOption()).from(
				PlanNode.withLocation(oLatLng)).to(PlanNode.withLocation(dLatLng)));
	}

}
