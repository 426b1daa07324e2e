// Stand-in for the Baidu route search SDK's DrivingRoutePlanOption: start, pass-by points and end of a driving route.
package com.baidu.mapapi.search.route;

import java.util.ArrayList;
import java.util.List;

public final class DrivingRoutePlanOption {
	PlanNode from, to;
	List<PlanNode> passBy = new ArrayList<PlanNode>();

	public DrivingRoutePlanOption from(PlanNode from) {
		this.from = from;
		return this;
	}

	public DrivingRoutePlanOption to(PlanNode to) {
		this.to = to;
		return this;
	}

	public DrivingRoutePlanOption passBy(List<PlanNode> passBy) {
		this.passBy = new ArrayList<PlanNode>(passBy);
		return this;
	}
}
