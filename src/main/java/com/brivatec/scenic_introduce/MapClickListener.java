/*
 * Tap listener for the layout's map: a plain tap reads the map view's tag and discards it, so it
 * changes nothing, and a tap on a map POI returns false.
 */
package com.brivatec.scenic_introduce;

import com.baidu.mapapi.map.BaiduMap.OnMapClickListener;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;

final class MapClickListener
// ============================================================================
	implements OnMapClickListener
// ----------------------------------------------------------------------------
{	// -----------------------------------------------------------------------
	//                                 Fields
	// -----------------------------------------------------------------------
	final TopMapNavigationLayout layout;
	
	MapClickListener( TopMapNavigationLayout parent ) {
		layout = parent;
	}
	
	@Override
	public final void onMapClick( LatLng point ) {
		// The tag value is not used; this call leaves map and layout state as they were.
		layout.mapView.getTag();
	}

	@Override
	public final boolean onMapPoiClick( MapPoi poi ) {
		return false;
	}

}
