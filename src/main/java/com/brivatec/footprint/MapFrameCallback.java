/*
 * Runs on each frame that the Baidu map draws and fetches the projection of the layout's map,
 * discarding the returned value; nothing else happens per frame.
 */
package com.brivatec.footprint;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;

import javax.microedition.khronos.opengles.GL10;

final class MapFrameCallback implements BaiduMap.OnMapDrawFrameCallback {
	final TopMapFootprintLayout layout;
	
	MapFrameCallback(TopMapFootprintLayout parent){
		layout = parent;
	}
	
	@Override
	public final void onMapDrawFrame(GL10 gl, MapStatus drawingMapStatus) {
        layout.mBaiduMap.getProjection();
    }
}
