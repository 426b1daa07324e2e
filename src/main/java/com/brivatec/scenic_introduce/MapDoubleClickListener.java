/*
 * Handles a double tap on the layout's map, where the map view's Boolean tag records whether the
 * map is full. Each double tap fires the shared mapToggleListener, resets zoom to level 18,
 * redraws the route and stores the opposite tag value. Nothing happens while that listener is
 * null.
 */
package com.brivatec.scenic_introduce;

import com.baidu.mapapi.map.BaiduMap.OnMapDoubleClickListener;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;

final class MapDoubleClickListener
// ============================================================================
	implements OnMapDoubleClickListener
// ----------------------------------------------------------------------------
{	// -----------------------------------------------------------------------
	//                                      Fields
	// -----------------------------------------------------------------------
	final TopMapNavigationLayout layout;
	
	MapDoubleClickListener( TopMapNavigationLayout parent ) {
		layout = parent;
	}
	
	@Override
	public final void onMapDoubleClick( LatLng point ) {
		// The tag must be set before the first double tap, since a null tag cannot be unboxed for
		// the comparisons below.
		Boolean fullMap = (Boolean) layout.mapView.getTag();
		if ( fullMap == true
		&&   TopMapNavigationLayout.mapToggleListener != null ) {
			TopMapNavigationLayout.mapToggleListener.onToggle();
			MapStatusUpdate zoom = MapStatusUpdateFactory.zoomTo( 18 );
			layout.baiduMap.setMapStatus( zoom );
			layout.drawRoute();
			layout.mapView.setTag( false );
		}
		// fullMap was read once, so the tag written by the branch above does not let this branch
		// also run in the same tap.
		if ( fullMap == false
		&&   TopMapNavigationLayout.mapToggleListener != null ) {
			TopMapNavigationLayout.mapToggleListener.onToggle();
			MapStatusUpdate zoom = MapStatusUpdateFactory.zoomTo( 18 );
			layout.baiduMap.setMapStatus( zoom );
			layout.drawRoute();
			layout.mapView.setTag( true );
		}
	}

}
