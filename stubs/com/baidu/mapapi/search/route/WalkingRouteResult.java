// Stand-in for the Baidu route search SDK's WalkingRouteResult: the walking routes found, or an error.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public final class WalkingRouteResult extends SearchResult {
	List<WalkingRouteLine> routeLines;

	public List<WalkingRouteLine> getRouteLines() {
		return routeLines;
	}
}
