package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.VehicleInfo;

import java.util.List;

/**
 * Stand-in for the Baidu Search SDK's TransitRouteLine: a transit plan made of walking and bus steps.
 */
public class TransitRouteLine {

	private final RouteNode starting;
	private final RouteNode terminal;
	private final List<TransitStep> steps;
	private int distance;
	private int duration;

	TransitRouteLine(RouteNode starting, RouteNode terminal, List<TransitStep> steps) {
		this.starting = starting;
		this.terminal = terminal;
		this.steps = steps;
		// The totals are summed from the steps once, so later edits to the list returned by
		// getAllStep leave them unchanged; Baidu's SDK takes the totals from its search answer.
		for (TransitStep step : steps) {
			distance += step.distance;
			duration += step.duration;
		}
	}

	/** 全程距离(米) */
	public int getDistance() {
		return distance;
	}

	/** 全程耗时(秒) */
	public int getDuration() {
		return duration;
	}

	public List<TransitStep> getAllStep() {
		return steps;
	}

	public RouteNode getStarting() {
		return starting;
	}

	public RouteNode getTerminal() {
		return terminal;
	}

	/** 换乘方案中的一段 */
	public static class TransitStep {

		private TransitRouteStepType stepType;
		private int distance;
		private int duration;
		private String instructions;
		private RouteNode entrance;
		private RouteNode exit;
		private VehicleInfo vehicleInfo;

		public TransitStep() {
		}

		TransitStep(TransitRouteStepType stepType, int distance, int duration, String instructions,
				RouteNode entrance, RouteNode exit, VehicleInfo vehicleInfo) {
			this.stepType = stepType;
			this.distance = distance;
			this.duration = duration;
			this.instructions = instructions;
			this.entrance = entrance;
			this.exit = exit;
			this.vehicleInfo = vehicleInfo;
		}

		public TransitRouteStepType getStepType() {
			return stepType;
		}

		/** 距离(米) */
		public int getDistance() {
			return distance;
		}

		/** 耗时(秒) */
		public int getDuration() {
			return duration;
		}

		public String getInstructions() {
			return instructions;
		}

		public RouteNode getEntrance() {
			return entrance;
		}

		public RouteNode getExit() {
			return exit;
		}

		/** 乘车信息，步行段为 null */
		public VehicleInfo getVehicleInfo() {
			return vehicleInfo;
		}

		/** 段的类型 (WAKLING spelled as the app spells it) */
		public enum TransitRouteStepType {
			BUSLINE, WAKLING
		}
	}
}
