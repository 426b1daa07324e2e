// Stand-in for the Baidu route search SDK's WalkingRoutePlanOption: start and end of a walking route.
package com.baidu.mapapi.search.route;

public final class WalkingRoutePlanOption {
	PlanNode from, to;

	public WalkingRoutePlanOption from(PlanNode from) {
		this.from = from;
		return this;
	}

	public WalkingRoutePlanOption to(PlanNode to) {
		this.to = to;
		return this;
	}
}
