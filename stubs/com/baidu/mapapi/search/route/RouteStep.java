// Stand-in for the Baidu route search SDK's RouteStep: one stretch of a route, its way points and length.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class RouteStep {
	private List<LatLng> wayPoints;
	private int distance;

	void set(List<LatLng> wayPoints, int distance) {
		this.wayPoints = wayPoints;
		this.distance = distance;
	}

	public List<LatLng> getWayPoints() {
		return wayPoints;
	}

	/** Length in metres. */
	public int getDistance() {
		return distance;
	}
}
