// Stand-in for the Baidu search SDK's com.baidu.mapapi.search.route.DrivingRouteLine: a driving
// route as its steps, each a list of way points (what the app's DrivingRouteOverlay draws).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class DrivingRouteLine {

	private final List<DrivingStep> steps;

	public DrivingRouteLine(List<DrivingStep> steps) {
		this.steps = steps;
	}

	public List<DrivingStep> getAllStep() {
		return steps;
	}

	public static class DrivingStep {

		private final List<LatLng> wayPoints;

		public DrivingStep(List<LatLng> wayPoints) {
			this.wayPoints = wayPoints;
		}

		public List<LatLng> getWayPoints() {
			return wayPoints;
		}
	}
}
