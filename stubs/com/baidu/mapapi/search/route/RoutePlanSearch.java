package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.SearchResult.ERRORNO;
import com.baidu.mapapi.search.core.StandInCity;
import com.baidu.mapapi.search.core.VehicleInfo;
import com.baidu.mapapi.search.route.TransitRouteLine.TransitStep;
import com.baidu.mapapi.search.route.TransitRouteLine.TransitStep.TransitRouteStepType;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu Search SDK's RoutePlanSearch: plans from the two points alone, with great-circle
 * distances. A transit plan is a walk to a stop on the way, one bus line and a walk from the last stop;
 * ends nearer than 500 m are ST_EN_TOO_NEAR, a missing end is RESULT_NOT_FOUND. A walking plan goes straight.
 * Answers come later on the main thread; none after destroy().
 */
public class RoutePlanSearch {

	/** 起终点距离小于此值(米)不乘公交 */
	private static final double TOO_NEAR = 500;
	/** 步行到站最远(米) */
	private static final double WALK_TO_STOP = 300;
	/** 站距(米) */
	private static final double STOP_SPACING = 600;
	/** 步行速度(米/秒) */
	private static final double WALK_SPEED = 1.2;
	/** 公交平均速度(米/秒，含停站) */
	private static final double BUS_SPEED = 6;
	/** 票价：起步一元，每满十公里加一元 */
	private static final int FARE_SPAN = 10000;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetRoutePlanResultListener listener;

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	/** 公交换乘 */
	public boolean transitSearch(TransitRoutePlanOption option) {
		LatLng from = location(option.from);
		LatLng to = location(option.to);
		final TransitRouteResult result;
		if (from == null || to == null) {
			result = new TransitRouteResult(ERRORNO.RESULT_NOT_FOUND, null);
		} else if (DistanceUtil.getDistance(from, to) < TOO_NEAR) {
			result = new TransitRouteResult(ERRORNO.ST_EN_TOO_NEAR, null);
		} else {
			List<TransitRouteLine> lines = new ArrayList<TransitRouteLine>();
			lines.add(transitLine(from, to));
			result = new TransitRouteResult(ERRORNO.NO_ERROR, lines);
		}
		handler.post(new Runnable() {

			@Override
			public void run() {
				if (listener != null) {
					listener.onGetTransitRouteResult(result);
				}
			}
		});
		// This stub always returns true, while Baidu's SDK returns false when the request cannot
		// be sent.
		return true;
	}

	/** 步行 */
	public boolean walkingSearch(WalkingRoutePlanOption option) {
		LatLng from = location(option.from);
		LatLng to = location(option.to);
		final WalkingRouteResult result;
		if (from == null || to == null) {
			result = new WalkingRouteResult(ERRORNO.RESULT_NOT_FOUND, null);
		} else {
			// Baidu's SDK plans the walk along streets, but here it is the straight great-circle
			// distance walked at 1.2 m/s; for example, 1200 m takes 1000 s.
			int distance = (int) Math.round(DistanceUtil.getDistance(from, to));
			List<WalkingRouteLine> lines = new ArrayList<WalkingRouteLine>();
			lines.add(new WalkingRouteLine(node(from), node(to), distance, (int) Math.round(distance / WALK_SPEED)));
			result = new WalkingRouteResult(ERRORNO.NO_ERROR, lines);
		}
		handler.post(new Runnable() {

			@Override
			public void run() {
				if (listener != null) {
					listener.onGetWalkingRouteResult(result);
				}
			}
		});
		return true;
	}

	public void destroy() {
		handler.removeCallbacksAndMessages(null);
		listener = null;
	}

	private static LatLng location(PlanNode node) {
		return node != null ? node.location : null;
	}

	private static RouteNode node(LatLng point) {
		return new RouteNode(StandInCity.name(point), point);
	}

	/** 起点到终点连线上的一点 */
	private static LatLng between(LatLng from, LatLng to, double fraction) {
		return new LatLng(from.latitude + (to.latitude - from.latitude) * fraction,
				from.longitude + (to.longitude - from.longitude) * fraction);
	}

	/** 步行、乘一条公交、步行 */
	private static TransitRouteLine transitLine(LatLng from, LatLng to) {
		// Instead of querying Baidu's service, the stops are placed on the straight line. For 2000
		// m, the walk is min(300, 400) = 300 m, so the stops sit at 15% and 85% of the way. The
		// bus rides about 1400 m, which is round(1400/600) = 2 stops, and the fare is 1 +
		// 1400/10000 = 1 yuan.
		double distance = DistanceUtil.getDistance(from, to);
		double walk = Math.min(WALK_TO_STOP, distance / 5);
		RouteNode starting = node(from);
		RouteNode terminal = node(to);
		RouteNode entrance = node(between(from, to, walk / distance));
		RouteNode exit = node(between(from, to, 1 - walk / distance));
		int busDistance = (int) Math.round(DistanceUtil.getDistance(entrance.getLocation(), exit.getLocation()));
		int stops = Math.max(1, (int) Math.round(busDistance / STOP_SPACING));
		// 线路号取自上下车站
		String bus = (Math.floorMod((entrance.getTitle() + exit.getTitle()).hashCode(), 300) + 1) + "路";
		int fare = 1 + busDistance / FARE_SPAN;
		List<TransitStep> steps = new ArrayList<TransitStep>();
		steps.add(walkStep(starting, entrance, entrance.getTitle()));
		steps.add(new TransitStep(TransitRouteStepType.BUSLINE, busDistance, (int) Math.round(busDistance / BUS_SPEED),
				"乘坐" + bus + "，经过" + stops + "站，到达" + exit.getTitle(), entrance, exit,
				new VehicleInfo(bus, stops, fare, fare)));
		steps.add(walkStep(exit, terminal, "终点"));
		return new TransitRouteLine(starting, terminal, steps);
	}

	private static TransitStep walkStep(RouteNode entrance, RouteNode exit, String destination) {
		int distance = (int) Math.round(DistanceUtil.getDistance(entrance.getLocation(), exit.getLocation()));
		return new TransitStep(TransitRouteStepType.WAKLING, distance, (int) Math.round(distance / WALK_SPEED),
				"步行" + distance + "米到达" + destination, entrance, exit, null);
	}
}
