/*
 * Turns a tap on a map marker into a selection by passing the marker's position in the static
 * markers list to routeListener.onItemSelected.
 */
package com.brivatec.scenic_introduce;

import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.Marker;

final class MarkerClickListener
// ============================================================================
	implements OnMarkerClickListener
// ----------------------------------------------------------------------------
{	// -----------------------------------------------------------------------
	//                                         Fields
	// -----------------------------------------------------------------------
	final TopMapNavigationLayout layout;	
	
	MarkerClickListener( TopMapNavigationLayout parent ) {
		layout = parent;
	}
	
	@Override
	public final boolean onMarkerClick( Marker marker ) {
		if ( TopMapNavigationLayout.routeListener != null ) {
			for ( int i = 0; i < TopMapNavigationLayout.markers.size(); i++ ) {
				// Matched by identity. A marker not in the list selects nothing, and a marker
				// listed twice fires once per entry.
				if ( marker == TopMapNavigationLayout.markers.get( i ) ) {
					TopMapNavigationLayout.routeListener.onItemSelected( i );	
				}
			}
		}
		// Returns true for every tap, whether matched or not, and also when routeListener is null.
		return true;
	}

}
