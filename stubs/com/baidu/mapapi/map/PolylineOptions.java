// Stand-in for the Baidu map SDK's PolylineOptions: builds a Polyline for BaiduMap.addOverlay.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions extends OverlayOptions {
	private int color;
	private int width;
	private List<LatLng> points = new ArrayList<LatLng>();

	public PolylineOptions color(int color) {
		this.color = color;
		return this;
	}

	public PolylineOptions width(int width) {
		this.width = width;
		return this;
	}

	/** The points are copied: the caller may reuse its list. */
	public PolylineOptions points(List<LatLng> points) {
		this.points = new ArrayList<LatLng>(points);
		return this;
	}

	@Override
	Overlay newOverlay() {
		return new Polyline(color, width, points);
	}
}
