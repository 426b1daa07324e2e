// Stand-in for the Baidu route search SDK's RoutePlanSearch (a service of its maker's servers): plans a
// route locally, one step from each node to the next (start, pass-by nodes, end), each step straight
// between the nodes' locations with its great-circle length. A node without a location gives the error
// RESULT_NOT_FOUND. The result reaches the listener through the main Looper, as the SDK answers.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

public final class RoutePlanSearch {
	private final Handler main = new Handler(Looper.getMainLooper());
	private OnGetRoutePlanResultListener listener;

	private RoutePlanSearch() {
	}

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	public boolean walkingSearch(WalkingRoutePlanOption option) {
		final WalkingRouteResult result = new WalkingRouteResult();
		List<WalkingRouteLine.WalkingStep> steps = new ArrayList<WalkingRouteLine.WalkingStep>();
		int distance = plan(Arrays.asList(option.from, option.to), steps, WalkingRouteLine.WalkingStep::new);
		if (distance < 0) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		} else {
			WalkingRouteLine line = new WalkingRouteLine();
			line.set(steps, distance);
			result.routeLines = Collections.singletonList(line);
		}
		final OnGetRoutePlanResultListener l = listener;
		return main.post(new Runnable() {
			public void run() {
				l.onGetWalkingRouteResult(result);
			}
		});
	}

	public boolean drivingSearch(DrivingRoutePlanOption option) {
		final DrivingRouteResult result = new DrivingRouteResult();
		List<PlanNode> nodes = new ArrayList<PlanNode>();
		nodes.add(option.from);
		nodes.addAll(option.passBy);
		nodes.add(option.to);
		List<DrivingRouteLine.DrivingStep> steps = new ArrayList<DrivingRouteLine.DrivingStep>();
		int distance = plan(nodes, steps, DrivingRouteLine.DrivingStep::new);
		if (distance < 0) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		} else {
			DrivingRouteLine line = new DrivingRouteLine();
			line.set(steps, distance);
			result.routeLines = Collections.singletonList(line);
		}
		final OnGetRoutePlanResultListener l = listener;
		return main.post(new Runnable() {
			public void run() {
				l.onGetDrivingRouteResult(result);
			}
		});
	}

	/** Fills steps from node to node; returns the total length in metres, or -1 if a node has no location. */
	private static <S extends RouteStep> int plan(List<PlanNode> nodes, List<S> steps, Supplier<S> kind) {
		for (PlanNode node : nodes) {
			if (node == null || node.location == null) {
				return -1;
			}
		}
		int total = 0;
		for (int i = 0; i + 1 < nodes.size(); i++) {
			LatLng a = nodes.get(i).location, b = nodes.get(i + 1).location;
			int d = (int) Math.round(distance(a, b));
			S step = kind.get();
			step.set(Arrays.asList(a, b), d);
			steps.add(step);
			total += d;
		}
		return total;
	}

	/** Great-circle distance in metres (haversine, earth radius 6378137 m). */
	private static double distance(LatLng a, LatLng b) {
		double p1 = Math.toRadians(a.latitude), p2 = Math.toRadians(b.latitude);
		double dp = p2 - p1, dl = Math.toRadians(b.longitude - a.longitude);
		double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
		return 2 * 6378137.0 * Math.asin(Math.min(1, Math.sqrt(h)));
	}
}
