/* 百度定位 SDK 的替身（stand-in）: 定位结果回调 */
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
