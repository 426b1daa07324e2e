/*
 * Map tap listener for a TopMapFootprintLayout: POI taps return false, and a plain map tap only
 * reads the map view's tag.
 */
package com.brivatec.footprint;

import com.baidu.mapapi.map.BaiduMap.OnMapClickListener;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;

final class MapClickListener implements OnMapClickListener {
	final TopMapFootprintLayout layout;

	MapClickListener(final TopMapFootprintLayout layout) {
		this.layout = layout;
	}

	@Override
	public final boolean onMapPoiClick(MapPoi poi) {
		return false;
	}

	@Override
	public final void onMapClick(LatLng point) {
		this.layout.mMapView.getTag();
	}

}
