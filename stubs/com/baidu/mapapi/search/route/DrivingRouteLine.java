/* 百度地图 SDK 的替身（stand-in）: 一条驾车路线（起点、终点、距离） */
package com.baidu.mapapi.search.route;

public class DrivingRouteLine {

	private final PlanNode starting;
	private final PlanNode terminal;
	private final int distance;

	DrivingRouteLine(PlanNode starting, PlanNode terminal, int distance) {
		this.starting = starting;
		this.terminal = terminal;
		this.distance = distance;
	}

	public PlanNode getStarting() {
		return starting;
	}

	public PlanNode getTerminal() {
		return terminal;
	}

	/** 路线长度（米） */
	public int getDistance() {
		return distance;
	}
}
