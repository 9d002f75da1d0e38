package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteNode;

/**
 * Stand-in for the Baidu Search SDK's WalkingRouteLine: a walk from start to end, drawn by the app's
 * WalkingRouteOverlay.
 */
public class WalkingRouteLine {

	final RouteNode starting;
	final RouteNode terminal;
	/** 距离(米) */
	final int distance;
	/** 耗时(秒) */
	final int duration;

	WalkingRouteLine(RouteNode starting, RouteNode terminal, int distance, int duration) {
		this.starting = starting;
		this.terminal = terminal;
		this.distance = distance;
		this.duration = duration;
	}

	public RouteNode getStarting() {
		return starting;
	}

	public RouteNode getTerminal() {
		return terminal;
	}
}
