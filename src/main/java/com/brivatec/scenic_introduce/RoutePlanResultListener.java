/*
 * Chains walking route searches leg by leg along the static spotPoints list. Each result keeps the
 * first route line when there is no error, counts the leg in legIndex and posts a route draw once
 * every leg has answered. It then advances startIndex and searches from that point to the next, so
 * legs are searched one at a time in point order. legIndex, startIndex and routeLines are shared
 * state that persists between results.
 */
package com.brivatec.scenic_introduce;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;

final class RoutePlanResultListener
// ============================================================================
	implements OnGetRoutePlanResultListener
// ----------------------------------------------------------------------------
{	// -----------------------------------------------------------------------
	//                               Fields
	// -----------------------------------------------------------------------
	final TopMapNavigationLayout layout;
	
	RoutePlanResultListener( TopMapNavigationLayout parent ) {
		layout = parent;
	}

	@Override
	public final void onGetDrivingRouteResult( DrivingRouteResult result ) {}

	@Override
	public final void onGetTransitRouteResult( TransitRouteResult result ) {}

	@Override
	public final void onGetWalkingRouteResult( WalkingRouteResult result ) {
		if ( result != null
		&&   result.error == SearchResult.ERRORNO.NO_ERROR ) {
			if ( result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR ) {
				return;
			}
			  
			if ( result.error == SearchResult.ERRORNO.NO_ERROR ) {
				/*
				 * 只取返回路径中的第一条
				 */
				WalkingRouteLine routeline = result.getRouteLines().get( 0 );
				// A result without error is taken to carry at least one route line; a null first
				// line is skipped.
				if ( routeline != null ) {
					// Because legs are searched one after another, routeLines grows in point
					// order. A failed leg adds nothing, leaving a gap rather than a placeholder.
					layout.routeLines.add( routeline );
				}
			}
		}
		
		// legIndex counts every answered leg, failed ones too. With 4 points there are 3 legs,
		// and drawing is posted once legIndex reaches 3, with the legs that were found.
		TopMapNavigationLayout.legIndex++;
		// Since the test is >=, every result after the threshold posts another draw; with fewer
		// than two points, the first result posts one.
		if ( TopMapNavigationLayout.legIndex >= TopMapNavigationLayout.spotPoints.size() - 1 ) {
			// drawRoute runs later through layout.handler, not inside this callback.
			layout.handler.post( new RoutePlanRunnable( this ) );
		}
		
		// Start route search of next leg
		TopMapNavigationLayout.startIndex++;
		// startIndex is the start point of the next leg. With 4 points, legs start at 0, 1 and 2,
		// so after leg 2 answers, startIndex becomes 3 and the chain stops.
		if ( TopMapNavigationLayout.startIndex < TopMapNavigationLayout.spotPoints.size() - 1 ) {
			PlanNode stNode = PlanNode.withLocation(
					new LatLng( 
							TopMapNavigationLayout.spotPoints.get( TopMapNavigationLayout.startIndex ).latitude, 
							TopMapNavigationLayout.spotPoints.get( TopMapNavigationLayout.startIndex ).longitude ) );
			PlanNode endNode = PlanNode.withLocation(
					new LatLng( 
							TopMapNavigationLayout.spotPoints.get( TopMapNavigationLayout.startIndex + 1 ).latitude, 
							TopMapNavigationLayout.spotPoints.get( TopMapNavigationLayout.startIndex + 1 ).longitude ) );
			layout.routeSearch.walkingSearch(
					new WalkingRoutePlanOption().from( stNode ).to( endNode ) );
		}
	}

}
