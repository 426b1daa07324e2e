// Stand-in for the Baidu route search SDK's DrivingRouteResult: the driving routes found, or an error.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public final class DrivingRouteResult extends SearchResult {
	List<DrivingRouteLine> routeLines;

	public List<DrivingRouteLine> getRouteLines() {
		return routeLines;
	}
}
