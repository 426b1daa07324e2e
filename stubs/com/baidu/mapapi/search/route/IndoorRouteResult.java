// Stand-in for the Baidu route search SDK's IndoorRouteResult: a result type the app's listeners name (no such search is made here).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public final class IndoorRouteResult extends SearchResult {
}
