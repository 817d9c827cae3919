/*
 * Builds Baidu MapView instances inside a given container and configures their my-location marker.
 * Every init method applies the same options: no zoom controls, scale bar, compass or overlooking
 * gestures. Each then adds the view to fill the container and turns on the my-location layer. The
 * methods differ in when and how the map is centred and marked. Both initMap variants wait for a
 * location callback from LocationUtils, then centre the map and set the marker; initHomeMap sets
 * the marker at once and hands location to the caller's handler; initMap2 sets no marker.
 */
package cynemex.yueyue.ride.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.model.LatLng;

import cynemex.ride.utils.LocationUtils;
import cynemex.yueyue.ride.R;
import cynemex.yueyue.ride.application.MyApplication;

/**
 * @Description: 地图工具类
 */
public class MapUtils {

	/**
	 * 设置一个带图标的地图
	 * 
	 * @param mContext
	 * @param container
	 *            显示地图的 viewGroup，如：linerlayout
	 * @return
	 */
	public static MapView initMap(Context mContext, ViewGroup container) {
		BaiduMapOptions options = new BaiduMapOptions();
		options.zoomControlsEnabled(false);
		options.scaleControlEnabled(false);
		options.compassEnabled(false);
		options.overlookingGesturesEnabled(false);
		final MapView mMapView = new MapView(mContext, options);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// The map fills the container in both directions.
		container.addView(mMapView, params);
		final BaiduMap mBaiduMap = mMapView.getMap();
		// The marker configuration applied later by setCustomCenter belongs to this my-location
		// layer, so it is switched on first.
		mBaiduMap.setMyLocationEnabled(true);
		LocationUtils.getInstance().getMyLocation(new LocationUtils.OnMyLocationListener() {
			@Override
			public void OnLocated(LatLng latLng) {
				// Centring comes before the marker is set, and both wait for the callback, so
				// until a location arrives the map has no custom marker.
				LocationUtils.getInstance().setCenter(mBaiduMap, latLng);
				setCustomCenter(mBaiduMap);
			}

		});

		return mMapView;
	}
	
	/**
	 * 设置一个带图标的首页地图
	 * 
	 * @param mContext
	 * @param container
	 *            显示地图的 viewGroup，如：linerlayout
	 * @return
	 */
	public static MapView initHomeMap(Context mContext, ViewGroup container, Handler handler) {
		BaiduMapOptions options = new BaiduMapOptions();
		options.zoomControlsEnabled(false);
		options.scaleControlEnabled(false);
		options.compassEnabled(false);
		options.overlookingGesturesEnabled(false);
		MapView mMapView = new MapView(mContext, options);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		container.addView(mMapView, params);
		BaiduMap mBaiduMap = mMapView.getMap();
		mBaiduMap.setMyLocationEnabled(true);
		// Here the marker is set straight away, before any location exists; the location request
		// reports to the caller's handler instead of centring the map in this method.
		setCustomCenter(mBaiduMap, R.drawable.map_location_dot);
		LocationUtils.getInstance().getHomeLocation(handler);

		return mMapView;
	}

	/**
	 * 设置一个带图标的地图2
	 * 
	 * @param mContext
	 * @param container
	 *            显示地图的 viewGroup，如：linerlayout
	 * @param resId
	 *            展示的图片
	 * @return
	 */
	public static MapView initMap(Context mContext, ViewGroup container,
			final int resId) {
		BaiduMapOptions options = new BaiduMapOptions();
		options.zoomControlsEnabled(false);
		options.scaleControlEnabled(false);
		options.compassEnabled(false);
		options.overlookingGesturesEnabled(false);
		MapView mMapView = new MapView(mContext, options);
		final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		container.addView(mMapView, params);
		final BaiduMap mBaiduMap = mMapView.getMap();
		mBaiduMap.setMyLocationEnabled(true);
		// Same flow as the two-argument initMap, but the marker drawable is resId instead of the
		// home pin; resId is final so the callback can use it.
		LocationUtils.getInstance().getMyLocation(new LocationUtils.OnMyLocationListener() {
			@Override
			public void OnLocated(LatLng latLng) {
				LocationUtils.getInstance().setCenter(mBaiduMap, latLng);
				setCustomCenter(mBaiduMap, resId);
			}

		});

		return mMapView;
	}

	/**
	 * 设置一个不带图标的地图
	 * 
	 * @param mContext
	 * @param container
	 *            显示地图的 viewGroup，如：linerlayout
	 * @return
	 */
	public static MapView initMap2(Context mContext, ViewGroup container) {
		BaiduMapOptions options = new BaiduMapOptions();
		options.zoomControlsEnabled(false);
		options.scaleControlEnabled(false);
		options.compassEnabled(false);
		options.overlookingGesturesEnabled(false);
		MapView mMapView = new MapView(mContext, options);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		container.addView(mMapView, params);
		BaiduMap mBaiduMap = mMapView.getMap();
		// Only the location layer is enabled; no location is requested and no custom marker is set
		// here.
		mBaiduMap.setMyLocationEnabled(true);

		return mMapView;
	}

	/**
	 * 设置地图中心标记
	 * 
	 * @param mBaiduMap
	 */
	public static final void setCustomCenter(BaiduMap mBaiduMap) {
		// Decodes the pin through the application context, so this needs no Context from the
		// caller.
		Bitmap temp = BitmapFactory.decodeResource(MyApplication.getContext()
				.getResources(), R.drawable.home_pin);
		BitmapDescriptor marker = BitmapDescriptorFactory.fromBitmap(temp);
		// NORMAL location mode with the true argument turning on direction display for the custom
		// marker.
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
				MyLocationConfiguration.LocationMode.NORMAL, true, marker));
		// Recycling comes after fromBitmap has built the descriptor; swapping the two steps would
		// pass a recycled bitmap to fromBitmap.
		temp.recycle();
	}
	
	/**
	 * 设置地图中心标记2
	 * 
	 * @param mBaiduMap
	 * @param resId
	 */
	public static final void setCustomCenter(BaiduMap mBaiduMap, int resId) {
		// Same as the one-argument version with any drawable id. resId must be a decodable bitmap
		// resource, because decodeResource returns null otherwise and the next calls would then
		// receive null.
		Bitmap temp = BitmapFactory.decodeResource(MyApplication.getContext()
				.getResources(), resId);
		BitmapDescriptor marker = BitmapDescriptorFactory.fromBitmap(temp);
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
				MyLocationConfiguration.LocationMode.NORMAL, true, marker));
		temp.recycle();
	}

}
