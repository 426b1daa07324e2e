/*
 * Chains route searches one after another over the layout's points, with the static
 * TopMapFootprintLayout.walkingIndex and drivingIndex carrying progress between callbacks. Each
 * walking result moves walkingIndex to the start of the next run of walking points and requests a
 * walking leg; once the index equals types.size(), the first RouteSegment starting at a driving
 * point gets a driving search. Each driving result advances drivingIndex and searches the next
 * segment if it starts at a driving point. Successful results append their first route line to
 * mRouteWalking or mRouteDriving, and when no driving segment remains, a task posted to
 * layout.handler redraws routes.
 */
package com.brivatec.footprint;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;

import java.util.ArrayList;
import java.util.List;

final class RoutePlanResultListener implements OnGetRoutePlanResultListener {
	final TopMapFootprintLayout layout;

	RoutePlanResultListener(TopMapFootprintLayout layout) {
		this.layout = layout;
	}

	/**
	 * Each call issues at most one new driving search, so segments are searched one at a time in
	 * driveSegments order.
	 */
	@Override
	public final void onGetDrivingRouteResult(DrivingRouteResult result) {
		/* 如果规划结果不是空且正常，则将第一条规划路线加入规划结果列表*/
		if ((result != null)
				&& (result.error == SearchResult.ERRORNO.NO_ERROR)
				&& (result.error != SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR)
				&& (result.error == SearchResult.ERRORNO.NO_ERROR)) {
			// Only the first returned route line is kept. A failed search adds nothing, so
			// mRouteDriving can end up shorter than driveSegments.
			if (result.getRouteLines().get(0) != null) {
				layout.mRouteDriving.add(result
						.getRouteLines().get(0));
			}
		}
		/* 二次规划指针右移*/
		TopMapFootprintLayout.walkingIndex = -1;
		// Moves to the next driving segment. When the index reaches driveSegments.size(), the
		// chain ends.
		TopMapFootprintLayout.drivingIndex = TopMapFootprintLayout.drivingIndex + 1;
		int index = TopMapFootprintLayout.drivingIndex;
		// Past the last segment, the else branch posts DrivingDoneTask so that drawRoutes runs on
		// layout.handler.
		if (index >= 0 && index < TopMapFootprintLayout.driveSegments.size()) {
			TopMapFootprintLayout.walkingIndex = -1;
			TopMapFootprintLayout.drivingIndex = index;
			/*进行二次规划*/
			if (layout.types.get(TopMapFootprintLayout.driveSegments.get(index).start).intValue() == layout.typeDrive) {
				/*得到起点和终点坐标*/
				double olat =0, olon=0, tlat=0, tlon=0;
				// The route runs from locations[start] to locations[end] of the current
				// segment.
				olat = layout.locations.get(TopMapFootprintLayout.driveSegments
						.get(index).start).latitude;
				olon = layout.locations.get(TopMapFootprintLayout.driveSegments
						.get(index).start).longitude;
				tlat = layout.locations.get(TopMapFootprintLayout.driveSegments
						.get(index).end).latitude;
				tlon = layout.locations.get(TopMapFootprintLayout.driveSegments
						.get(index).end).longitude;
				PlanNode stNode = PlanNode.withLocation(new LatLng(olat,olon));
				PlanNode enNode = PlanNode.withLocation(new LatLng(tlat,tlon));
				// Pass-by points run from start+1 while below end-1: with start 2 and end 6 they
				// are points 3 and 4, and point 5 is not passed.
				List<PlanNode> node = new ArrayList<PlanNode>();
				/*得到中间点，并加入到PlanNode当中*/
				for (int i = TopMapFootprintLayout.driveSegments.get(index).start + 1; i < TopMapFootprintLayout.driveSegments
						.get(index).end-1; i++) {
					node.add(PlanNode
							.withLocation(new LatLng(layout.locations.get(i).latitude, layout.locations.get(i).longitude)));
				}
				/*进行路径规划*/
				DrivingRoutePlanOption drivingRoute = new DrivingRoutePlanOption();
				drivingRoute.to(enNode);
				drivingRoute.from(stNode);
				drivingRoute.passBy(node);
				// drivingIndex now names the segment this search covers; the next driving result
				// increments it from here.
				layout.mSearch.drivingSearch(drivingRoute);
			}
		} else {
			/*所有驾车路径段都已经规划完成，则请求刷新地图（绘制规划结果）*/
			layout.handler.post(new DrivingDoneTask(this));
		}
	}

	/**
	 * Transit, mass-transit, indoor and biking results are ignored; only walking and driving
	 * results move the chain.
	 */
	@Override
	public final void onGetTransitRouteResult(TransitRouteResult result) {
		
	}
	
	@Override
	public final void onGetMassTransitRouteResult(MassTransitRouteResult result) {
	}

	@Override
	public final void onGetIndoorRouteResult(IndoorRouteResult result) {
	}

	@Override
	public final void onGetBikingRouteResult(BikingRouteResult result) {
	}

	/**
	 * Walking phase: each result advances walkingIndex. Once it equals types.size(),
	 * driving starts at the first segment whose start type is 2.
	 */
	@Override
	public final void onGetWalkingRouteResult(WalkingRouteResult result) {
				// A null or failed result adds no route line, but walkingIndex still advances
				// below, so the walk goes on past that leg.
				if ((result != null)
						&& (result.error == SearchResult.ERRORNO.NO_ERROR)
						&& (result.error != SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR)
						&& (result.error == SearchResult.ERRORNO.NO_ERROR)) {
					// Only the first route line is kept, so each walking result adds at most one
					// line.
					if (result.getRouteLines().get(0) != null) {
						layout.mRouteWalking.add(result
								.getRouteLines().get(0));
					}
				}
				TopMapFootprintLayout.walkingIndex = TopMapFootprintLayout.walkingIndex + 1;
				// Skips forward to the first pair of the next walking run (type 1 after a pair of
				// another type), or to types.size() when there is none.
				while(layout.types!=null && layout.types.size()>0){
					// Example with types W, W, W, D, W (W for typeWalk, D for typeDrive) and
					// walkingIndex 1 after the increment: points 1 and 2 follow a walking point
					// and point 3 is not walking, so the loop stops at 4, and the next leg runs
					// from point 4 to point 5.
					if(layout.types.size()>TopMapFootprintLayout.walkingIndex && (layout.types.get(TopMapFootprintLayout.walkingIndex).intValue() != layout.typeWalk || layout.types.get(TopMapFootprintLayout.walkingIndex - 1).intValue() == layout.typeWalk)){
						TopMapFootprintLayout.walkingIndex = TopMapFootprintLayout.walkingIndex + 1;
					}else{
						break;
					}
				}
				// An index below types.size() means another walking leg; exactly types.size() ends
				// the walking phase and starts driving.
				if(TopMapFootprintLayout.walkingIndex<layout.types.size()){
					if(layout.locations!=null && layout.locations.size()>TopMapFootprintLayout.walkingIndex){
						// The walking search runs from the point at walkingIndex to the point
						// after it.
						double lat1 = layout.locations.get(TopMapFootprintLayout.walkingIndex).latitude;
						double lng1 = layout.locations.get(TopMapFootprintLayout.walkingIndex).longitude;
						double lat2 = layout.locations.get(TopMapFootprintLayout.walkingIndex+1).latitude;
						double lng2 = layout.locations.get(TopMapFootprintLayout.walkingIndex+1).longitude;
						PlanNode startPoint = PlanNode.withLocation(new LatLng(lat1,lng1));
						PlanNode endPoint = PlanNode.withLocation(new LatLng(lat2,lng2));
						WalkingRoutePlanOption walkingRoute = new WalkingRoutePlanOption();
						walkingRoute.to(endPoint);
						walkingRoute.from(startPoint);
						// A walking search spans just two consecutive points, while a driving
						// search spans a whole RouteSegment.
						layout.mSearch.walkingSearch(walkingRoute);
					}
				}else if(TopMapFootprintLayout.walkingIndex == layout.types.size()){
					// A walkingIndex of -1 marks walking as over; drivingIndex 0 holds only until
					// the scan below picks a segment.
					TopMapFootprintLayout.walkingIndex = -1;
					TopMapFootprintLayout.drivingIndex = 0;
					/*查找第一个需要驾车规划的路径段*/
					int index = 0;
					// The scan stops at the first segment whose start point has type 2, or at the
					// end of driveSegments.
					while(true){
						if(TopMapFootprintLayout.driveSegments == null){
							break;
						}
						if(	index >= TopMapFootprintLayout.driveSegments.size()){
							break;
						}
						if(TopMapFootprintLayout.driveSegments.size()==0){
							break;
						}
						if(layout.types.get(TopMapFootprintLayout.driveSegments.get(index).start).intValue() == layout.typeDrive){
							break;
						}
						index ++;
					}
					// No segment starts at a driving point, so the chain ends here and
					// WalkingDoneTask redraws the routes.
					if(index<0 || index>=TopMapFootprintLayout.driveSegments.size()){
						layout.handler.post(new WalkingDoneTask(this));
					}else{
						TopMapFootprintLayout.walkingIndex = -1;
						TopMapFootprintLayout.drivingIndex = index;
						if(layout.types.get(TopMapFootprintLayout.driveSegments.get(index).start).intValue() == layout.typeDrive){
							/*得到起点和终点坐标*/
							double olat =0, olon=0, tlat=0, tlon=0;
							// Same start, end and pass-by construction as in
							// onGetDrivingRouteResult, applied to the first driving segment.
							olat = layout.locations.get(TopMapFootprintLayout.driveSegments
									.get(index).start).latitude;
							olon = layout.locations.get(TopMapFootprintLayout.driveSegments
									.get(index).start).longitude;
							tlat = layout.locations.get(TopMapFootprintLayout.driveSegments
									.get(index).end).latitude;
							tlon = layout.locations.get(TopMapFootprintLayout.driveSegments
									.get(index).end).longitude;
							PlanNode stNode = PlanNode.withLocation(new LatLng(olat,olon));
							PlanNode enNode = PlanNode.withLocation(new LatLng(tlat,tlon));
							List<PlanNode> node = new ArrayList<PlanNode>();
							/*得到中间点，并加入到PlanNode当中*/
							for (int i = TopMapFootprintLayout.driveSegments.get(index).start + 1; i < TopMapFootprintLayout.driveSegments
									.get(index).end-1; i++) {
								node.add(PlanNode
										.withLocation(new LatLng(layout.locations.get(i).latitude, layout.locations.get(i).longitude)));
							}
							/*进行路径规划*/
							DrivingRoutePlanOption drivingRoute = new DrivingRoutePlanOption();
							drivingRoute.to(enNode);
							drivingRoute.from(stNode);
							drivingRoute.passBy(node);
							layout.mSearch.drivingSearch(drivingRoute);
						}
					}
				}
	}
}
