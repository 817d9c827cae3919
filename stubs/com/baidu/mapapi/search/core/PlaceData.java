/* 百度地图 SDK 替身（stand-in）的地点数据: 检索与反地理编码用的一小份北京、上海地点表（bd09ll 坐标），
 * 以及按城市/关键字查找、按距离排序的方法。不属于真实 SDK。 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PlaceData {

	public static class Place {
		public final String name;
		public final String city;
		public final String district;
		public final String street;
		public final String streetNumber;
		public final LatLng location;

		Place(String name, String city, String district, String street, String streetNumber,
				double lat, double lng) {
			this.name = name;
			this.city = city;
			this.district = district;
			this.street = street;
			this.streetNumber = streetNumber;
			this.location = new LatLng(lat, lng);
		}

		/** 地址（区 + 街道 + 门牌），如 "丰台区莲花池东路118号" */
		public String getAddress() {
			return district + street + streetNumber;
		}

		public String getUid() {
			return String.format("%08x", (city + name).hashCode());
		}

		public PoiInfo toPoiInfo() {
			PoiInfo info = new PoiInfo();
			info.uid = getUid();
			info.name = name;
			info.address = getAddress();
			info.city = city;
			info.location = location;
			return info;
		}
	}

	public static final List<Place> PLACES = new ArrayList<Place>();

	static {
		add("天安门", "北京市", "东城区", "东长安街", "", 39.915119, 116.403963);
		add("王府井", "北京市", "东城区", "王府井大街", "", 39.920000, 116.417854);
		add("北京站", "北京市", "东城区", "毛家湾胡同", "甲13号", 39.910299, 116.434925);
		add("西单", "北京市", "西城区", "西单北大街", "", 39.913680, 116.380330);
		add("北京西站", "北京市", "丰台区", "莲花池东路", "118号", 39.902842, 116.328064);
		add("北京南站", "北京市", "丰台区", "车站路", "12号", 39.871166, 116.385488);
		add("国贸", "北京市", "朝阳区", "建国门外大街", "1号", 39.915294, 116.467201);
		add("三里屯太古里", "北京市", "朝阳区", "三里屯路", "19号", 39.941266, 116.462081);
		add("国家体育场(鸟巢)", "北京市", "朝阳区", "国家体育场南路", "1号", 39.999404, 116.403961);
		add("中关村", "北京市", "海淀区", "中关村大街", "", 39.989503, 116.322056);
		add("北京大学", "北京市", "海淀区", "颐和园路", "5号", 39.998877, 116.316833);
		add("首都国际机场", "北京市", "顺义区", "首都机场路", "", 40.085138, 116.610589);
		add("外滩", "上海市", "黄浦区", "中山东一路", "", 31.244924, 121.497329);
		add("人民广场", "上海市", "黄浦区", "人民大道", "", 31.238240, 121.481220);
		add("陆家嘴", "上海市", "浦东新区", "陆家嘴环路", "", 31.241540, 121.512720);
		add("浦东国际机场", "上海市", "浦东新区", "启航路", "900号", 31.150680, 121.808230);
		add("上海站", "上海市", "静安区", "秣陵路", "303号", 31.255800, 121.462930);
		add("静安寺", "上海市", "静安区", "南京西路", "1686号", 31.229410, 121.452100);
		add("上海南站", "上海市", "徐汇区", "沪闵路", "9001号", 31.160310, 121.437370);
		add("徐家汇", "上海市", "徐汇区", "虹桥路", "1号", 31.200950, 121.443070);
		add("上海虹桥站", "上海市", "闵行区", "申贵路", "1500号", 31.200870, 121.326440);
		add("上海虹桥国际机场", "上海市", "长宁区", "虹桥路", "2550号", 31.203620, 121.343440);
	}

	private static void add(String name, String city, String district, String street, String number,
			double lat, double lng) {
		PLACES.add(new Place(name, city, district, street, number, lat, lng));
	}

	/** 城市名是否相同（"北京" 与 "北京市" 视为同一城市） */
	public static boolean sameCity(String a, String b) {
		return a != null && b != null && trimCity(a).equals(trimCity(b));
	}

	private static String trimCity(String city) {
		city = city.trim();
		return city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
	}

	/** 名称或地址含关键字的地点，名称匹配的在前；city 为 null 时不限城市 */
	public static List<Place> find(String city, String keyword) {
		List<Place> list = new ArrayList<Place>();
		List<Place> byAddress = new ArrayList<Place>();
		for (Place place : PLACES) {
			if (city != null && !sameCity(city, place.city))
				continue;
			if (place.name.contains(keyword))
				list.add(place);
			else if (place.getAddress().contains(keyword))
				byAddress.add(place);
		}
		list.addAll(byAddress);
		return list;
	}

	/** 全部地点，按与 ll 的距离由近到远排序 */
	public static List<Place> byDistance(final LatLng ll) {
		List<Place> list = new ArrayList<Place>(PLACES);
		Collections.sort(list, new Comparator<Place>() {
			@Override
			public int compare(Place a, Place b) {
				return Double.compare(distance(ll, a.location), distance(ll, b.location));
			}
		});
		return list;
	}

	/** 两点间的球面距离（米） */
	public static double distance(LatLng a, LatLng b) {
		double lat1 = Math.toRadians(a.latitude);
		double lat2 = Math.toRadians(b.latitude);
		double dLat = lat2 - lat1;
		double dLng = Math.toRadians(b.longitude - a.longitude);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}
}
