// Stand-in for the Baidu map SDK's PolylineOptions: builds a Polyline for BaiduMap.addOverlay.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions extends OverlayOptions {
	private List<LatLng> points = new ArrayList<LatLng>();

	/** Colour and width of the line; there is no drawing here. */
	public PolylineOptions color(int color) {
		return this;
	}

	public PolylineOptions width(int width) {
		return this;
	}

	/** The points are copied: the caller may reuse its list. */
	public PolylineOptions points(List<LatLng> points) {
		// Fewer than two points pass here; the SDK throws IllegalArgumentException.
		this.points = new ArrayList<LatLng>(points);
		return this;
	}

	@Override
	Overlay newOverlay() {
		return new Polyline(points);
	}
}
