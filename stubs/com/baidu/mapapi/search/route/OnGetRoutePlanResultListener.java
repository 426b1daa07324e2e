// Stand-in for the Baidu route search SDK's OnGetRoutePlanResultListener: receives route plan results.
// Only walking and driving searches are made; the other kinds have empty defaults.
package com.baidu.mapapi.search.route;

public interface OnGetRoutePlanResultListener {
	void onGetWalkingRouteResult(WalkingRouteResult result);

	void onGetTransitRouteResult(TransitRouteResult result);

	void onGetDrivingRouteResult(DrivingRouteResult result);

	default void onGetMassTransitRouteResult(MassTransitRouteResult result) {
	}

	default void onGetIndoorRouteResult(IndoorRouteResult result) {
	}

	default void onGetBikingRouteResult(BikingRouteResult result) {
	}
}
