// Stand-in for the Baidu route search SDK's DrivingRouteLine: a driving route and its steps.
package com.baidu.mapapi.search.route;

public final class DrivingRouteLine extends RouteLine<DrivingRouteLine.DrivingStep> {
	public static final class DrivingStep extends RouteStep {
	}
}
