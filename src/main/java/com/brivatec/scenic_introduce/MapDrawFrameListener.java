/*
 * Per-frame callback for the layout's map: on each drawn frame it fetches the map's projection and
 * drops it, leaving the GL context and map status unused.
 */
package com.brivatec.scenic_introduce;

import com.baidu.mapapi.map.BaiduMap.OnMapDrawFrameCallback;
import com.baidu.mapapi.map.MapStatus;

import javax.microedition.khronos.opengles.GL10;

final class MapDrawFrameListener
// ============================================================================
	implements OnMapDrawFrameCallback
// ----------------------------------------------------------------------------
{	// -----------------------------------------------------------------------
	//                                 Fields
	// -----------------------------------------------------------------------
	final TopMapNavigationLayout layout;
	
	MapDrawFrameListener( TopMapNavigationLayout parent ) {
		layout = parent;
	}
	
	@Override
	public final void onMapDrawFrame( GL10 gl, MapStatus status ) {
		// Runs once per frame, so any work added here runs at frame rate.
		layout.baiduMap.getProjection();
	}

}
