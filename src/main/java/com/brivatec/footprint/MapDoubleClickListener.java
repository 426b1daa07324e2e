/*
 * While TopMapFootprintLayout.callback is set, a double-tap fires it, zooms to level 18, redraws
 * routes and flips the Boolean stored as the map view's tag. Only one branch runs, since both test
 * the value read before the flip.
 */
package com.brivatec.footprint;

import com.baidu.mapapi.map.BaiduMap.OnMapDoubleClickListener;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;

final class MapDoubleClickListener implements OnMapDoubleClickListener {
	final TopMapFootprintLayout layout;
	
	MapDoubleClickListener(final TopMapFootprintLayout layout){
		this.layout = layout;
	}

	@Override
	public final void onMapDoubleClick(LatLng point) {
		// The tag must already hold a Boolean; a null tag fails when unboxed.
		Boolean value = (Boolean) this.layout.mMapView.getTag();
		if(value && TopMapFootprintLayout.callback!=null){
			TopMapFootprintLayout.callback.onTrigger();
			 /*Zoom update*/
			MapStatusUpdate zoomUpdate = MapStatusUpdateFactory.zoomTo(18.0F);
			this.layout.mBaiduMap.setMapStatus(zoomUpdate);
			this.layout.drawRoutes();
			this.layout.mMapView.setTag(false);
		}
		if(!value && TopMapFootprintLayout.callback!=null){
			TopMapFootprintLayout.callback.onTrigger();
			 /*Zoom update*/
			MapStatusUpdate zoomUpdate = MapStatusUpdateFactory.zoomTo(18.0F);
			this.layout.mBaiduMap.setMapStatus(zoomUpdate);
			this.layout.drawRoutes();
			this.layout.mMapView.setTag(true);
		}
	}

}
