/* 百度地图 SDK 的替身（stand-in）: 驾车路线规划的参数（起点、终点） */
package com.baidu.mapapi.search.route;

public class DrivingRoutePlanOption {

	PlanNode from;
	PlanNode to;

	public DrivingRoutePlanOption() {
	}

	public DrivingRoutePlanOption from(PlanNode from) {
		this.from = from;
		return this;
	}

	public DrivingRoutePlanOption to(PlanNode to) {
		this.to = to;
		return this;
	}
}
