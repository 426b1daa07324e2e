package com.brivatec.footprint;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives route search results one at a time and starts the next search from inside the callback,
 * so segments are planned strictly in sequence: walking first, then driving, then a redraw is
 * posted.
 */
final class RoutePlanResultListener implements OnGetRoutePlanResultListener {
	final TopMapFootprintLayout layout;

	RoutePlanResultListener(TopMapFootprintLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onGetDrivingRouteResult(DrivingRouteResult result) {
		/* 如果规划结果不是空且正常，则将第一条规划路线加入规划结果列表*/
		if ((result != null)
				&& (result.error == SearchResult.ERRORNO.NO_ERROR)
				&& (result.error != SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR)
				&& (result.error == SearchResult.ERRORNO.NO_ERROR)) {
			// Only the first returned route line is kept. A failed search adds nothing, so
			// drivingRoutes can end up shorter than drivingSegments.
			if (result.getRouteLines().get(0) != null) {
				layout.drivingRoutes.add((DrivingRouteLine) result
						.getRouteLines().get(0));
			}
		}
		/* 二次规划指针右移*/
		TopMapFootprintLayout.walkingRouteIndex = -1;
		// Moves to the next driving segment. When the index reaches drivingSegments.size(), the
		// chain ends.
		TopMapFootprintLayout.drivingRouteIndex = TopMapFootprintLayout.drivingRouteIndex + 1;
		int index = TopMapFootprintLayout.drivingRouteIndex;
		// Only an in-range index starts another search. Otherwise the redraw is posted on the
		// handler. If the segment's start type is not 2, this call neither searches nor posts.
		if (index >= 0 && index < TopMapFootprintLayout.drivingSegments.size()) {
			TopMapFootprintLayout.walkingRouteIndex = -1;
			TopMapFootprintLayout.drivingRouteIndex = index;
			/*进行二次规划*/
			if (layout.segmentTypes.get(TopMapFootprintLayout.drivingSegments.get(index).start).intValue() == 2) {
				/*得到起点和终点坐标*/
				double olat =0, olon=0, tlat=0, tlon=0;
				// The route runs from trackPoints[start] to trackPoints[end] of the current
				// segment.
				olat = layout.trackPoints.get(TopMapFootprintLayout.drivingSegments
						.get(index).start).latitude;
				olon = layout.trackPoints.get(TopMapFootprintLayout.drivingSegments
						.get(index).start).longitude;
				tlat = layout.trackPoints.get(TopMapFootprintLayout.drivingSegments
						.get(index).end).latitude;
				tlon = layout.trackPoints.get(TopMapFootprintLayout.drivingSegments
						.get(index).end).longitude;
				PlanNode stNode = PlanNode.withLocation(new LatLng(olat,olon));
				PlanNode enNode = PlanNode.withLocation(new LatLng(tlat,tlon));
				// Points strictly between start and end - 1 become pass-by nodes. For example,
				// start 2 and end 7 add points 3, 4 and 5.
				List<PlanNode> node = new ArrayList<PlanNode>();
				/*得到中间点，并加入到PlanNode当中*/
				for (int i = TopMapFootprintLayout.drivingSegments.get(index).start + 1; i < TopMapFootprintLayout.drivingSegments
						.get(index).end-1; i++) {
					node.add(PlanNode
							.withLocation(new LatLng(layout.trackPoints.get(i).latitude, layout.trackPoints.get(i).longitude)));
				}
				/*进行路径规划*/
				DrivingRoutePlanOption drivingRoute = new DrivingRoutePlanOption();
				drivingRoute.to(enNode);
				drivingRoute.from(stNode);
				drivingRoute.passBy(node);
				// Nothing more happens here until the next driving result arrives.
				layout.routeSearch.drivingSearch(drivingRoute);
			}
		} else {
			/*所有驾车路径段都已经规划完成，则请求刷新地图（绘制规划结果）*/
			layout.handler.post(new DrivingDoneTask(this));
		}
	}

	/**
	 * Transit results are ignored. Only walking and driving are planned.
	 */
	@Override
	public final void onGetTransitRouteResult(TransitRouteResult result) {
		
	}
	
	/**
	 * Walking phase: each result advances walkingRouteIndex. Once it equals segmentTypes.size(),
	 * driving starts at the first segment whose start type is 2.
	 */
	@Override
	public final void onGetWalkingRouteResult(WalkingRouteResult result) {
				if ((result != null)
						&& (result.error == SearchResult.ERRORNO.NO_ERROR)
						&& (result.error != SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR)
						&& (result.error == SearchResult.ERRORNO.NO_ERROR)) {
					if (result.getRouteLines().get(0) != null) {
						layout.walkingRoutes.add((WalkingRouteLine) result
								.getRouteLines().get(0));
					}
				}
				TopMapFootprintLayout.walkingRouteIndex = TopMapFootprintLayout.walkingRouteIndex + 1;
				// When walkingRouteIndex starts below segmentTypes.size(), this loop leaves it
				// equal to that size.
				while(layout.segmentTypes!=null && layout.segmentTypes.size()>0){
					if(layout.segmentTypes.size()>TopMapFootprintLayout.walkingRouteIndex){
						TopMapFootprintLayout.walkingRouteIndex = TopMapFootprintLayout.walkingRouteIndex + 1;
					}else{
						break;
					}
				}
				if(TopMapFootprintLayout.walkingRouteIndex<layout.segmentTypes.size()){
					if(layout.trackPoints!=null && layout.trackPoints.size()>TopMapFootprintLayout.walkingRouteIndex){
						// The walking search runs from the point at walkingRouteIndex to the point
						// after it.
						double lat1 = layout.trackPoints.get(TopMapFootprintLayout.walkingRouteIndex).latitude;
						double lng1 = layout.trackPoints.get(TopMapFootprintLayout.walkingRouteIndex).longitude;
						double lat2 = layout.trackPoints.get(TopMapFootprintLayout.walkingRouteIndex+1).latitude;
						double lng2 = layout.trackPoints.get(TopMapFootprintLayout.walkingRouteIndex+1).longitude;
						PlanNode startPoint = PlanNode.withLocation(new LatLng(lat1,lng1));
						PlanNode endPoint = PlanNode.withLocation(new LatLng(lat2,lng2));
						WalkingRoutePlanOption walkingRoute = new WalkingRoutePlanOption();
						walkingRoute.to(endPoint);
						walkingRoute.from(startPoint);
						layout.routeSearch.walkingSearch(walkingRoute);
					}
				}else if(TopMapFootprintLayout.walkingRouteIndex == layout.segmentTypes.size()){
					// Both cursors are reset before scanning for the first driving segment.
					TopMapFootprintLayout.walkingRouteIndex = -1;
					TopMapFootprintLayout.drivingRouteIndex = 0;
					/*查找第一个需要驾车规划的路径段*/
					int index = 0;
					// The scan stops at the first segment whose start point has type 2, or at the
					// end of drivingSegments.
					while(true){
						if(TopMapFootprintLayout.drivingSegments == null){
							break;
						}
						if(	index >= TopMapFootprintLayout.drivingSegments.size()){
							break;
						}
						if(TopMapFootprintLayout.drivingSegments.size()==0){
							break;
						}
						if(layout.segmentTypes.get(TopMapFootprintLayout.drivingSegments.get(index).start).intValue() == 2){
							break;
						}
						index ++;
					}
					// If no driving segment qualifies, the walking-done redraw is posted and no
					// driving search starts.
					if(index<0 || index>=TopMapFootprintLayout.drivingSegments.size()){
						layout.handler.post(new WalkingDoneTask(this));
					}else{
						TopMapFootprintLayout.walkingRouteIndex = -1;
						TopMapFootprintLayout.drivingRouteIndex = index;
						if(layout.segmentTypes.get(TopMapFootprintLayout.drivingSegments.get(index).start).intValue() == 2){
							/*得到起点和终点坐标*/
							double olat =0, olon=0, tlat=0, tlon=0;
							olat = layout.trackPoints.get(TopMapFootprintLayout.drivingSegments
									.get(index).start).latitude;
							olon = layout.trackPoints.get(TopMapFootprintLayout.drivingSegments
									.get(index).start).longitude;
							tlat = layout.trackPoints.get(TopMapFootprintLayout.drivingSegments
									.get(index).end).latitude;
							tlon = layout.trackPoints.get(TopMapFootprintLayout.drivingSegments
									.get(index).end).longitude;
							PlanNode stNode = PlanNode.withLocation(new LatLng(olat,olon));
							PlanNode enNode = PlanNode.withLocation(new LatLng(tlat,tlon));
							List<PlanNode> node = new ArrayList<PlanNode>();
							/*得到中间点，并加入到PlanNode当中*/
							for (int i = TopMapFootprintLayout.drivingSegments.get(index).start + 1; i < TopMapFootprintLayout.drivingSegments
									.get(index).end-1; i++) {
								node.add(PlanNode
										.withLocation(new LatLng(layout.trackPoints.get(i).latitude, layout.trackPoints.get(i).longitude)));
							}
							/*进行路径规划*/
							DrivingRoutePlanOption drivingRoute = new DrivingRoutePlanOption();
							drivingRoute.to(enNode);
							drivingRoute.from(stNode);
							drivingRoute.passBy(node);
							// The driving chain continues in onGetDrivingRouteResult.
							layout.routeSearch.drivingSearch(drivingRoute);
						}
					}
				}
	}
}
