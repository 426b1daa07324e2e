// Stand-in for the Baidu route search SDK's RouteLine: a planned route as a list of steps, and its length.
package com.baidu.mapapi.search.route;

import java.util.List;

public abstract class RouteLine<S extends RouteStep> {
	private List<S> steps;
	private int distance;

	void set(List<S> steps, int distance) {
		this.steps = steps;
		this.distance = distance;
	}

	public List<S> getAllStep() {
		return steps;
	}

	/** Length in metres. */
	public int getDistance() {
		return distance;
	}
}
