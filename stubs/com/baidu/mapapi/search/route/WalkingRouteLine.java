// Stand-in for the Baidu route search SDK's WalkingRouteLine: a walking route and its steps.
package com.baidu.mapapi.search.route;

public final class WalkingRouteLine extends RouteLine<WalkingRouteLine.WalkingStep> {
	public static final class WalkingStep extends RouteStep {
	}
}
