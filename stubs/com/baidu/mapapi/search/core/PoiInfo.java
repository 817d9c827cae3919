/* 百度地图 SDK 的替身（stand-in）: 一个兴趣点（POI）的信息 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {

	public String uid;
	public String name;
	public String address;
	public String city;
	public String phoneNum;
	public String postCode;
	public LatLng location;
	public boolean hasCaterDetails;
	/** 兴趣点类型，0 = 普通地点 */
	public int type;
}
