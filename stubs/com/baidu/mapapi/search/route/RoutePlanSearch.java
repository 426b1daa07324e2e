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
		result.routeLines = plan(Arrays.asList(option.from, option.to), new WalkingRouteLine(),
				WalkingRouteLine.WalkingStep::new, result);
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
		result.routeLines = plan(nodes, new DrivingRouteLine(), DrivingRouteLine.DrivingStep::new, result);
		final OnGetRoutePlanResultListener l = listener;
		return main.post(new Runnable() {
			public void run() {
				l.onGetDrivingRouteResult(result);
			}
		});
	}

	/**
	 * The route through the nodes as the one line of a result: a step from each node to the next.
	 * A node without a location gives the result RESULT_NOT_FOUND and no lines.
	 */
	private static <S extends RouteStep, L extends RouteLine<S>> List<L> plan(List<PlanNode> nodes, L line,
			Supplier<S> kind, SearchResult result) {
		for (PlanNode node : nodes) {
			if (node == null || node.location == null) {
				result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
				return null;
			}
		}
		List<S> steps = new ArrayList<S>();
		int total = 0;
		for (int i = 0; i + 1 < nodes.size(); i++) {
			LatLng a = nodes.get(i).location, b = nodes.get(i + 1).location;
			int d = (int) Math.round(distance(a, b));
			S step = kind.get();
			// Each step has only its two end points as way points and their straight-line length,
			// where the SDK gives the way points and length of the road found.
			step.set(Arrays.asList(a, b), d);
			steps.add(step);
			total += d;
		}
		line.set(steps, total);
		return Collections.singletonList(line);
	}

	/** Great-circle distance in metres (haversine, earth radius 6378137 m). */
	private static double distance(LatLng a, LatLng b) {
		double p1 = Math.toRadians(a.latitude), p2 = Math.toRadians(b.latitude);
		double dp = p2 - p1, dl = Math.toRadians(b.longitude - a.longitude);
		double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
		return 2 * 6378137.0 * Math.asin(Math.min(1, Math.sqrt(h)));
	}
}
