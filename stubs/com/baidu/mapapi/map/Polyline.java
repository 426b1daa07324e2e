// Stand-in for the Baidu map SDK's Polyline: a line through points, in a colour and width.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class Polyline extends Overlay {
	private final int color;
	private final int width;
	private final List<LatLng> points;

	Polyline(int color, int width, List<LatLng> points) {
		this.color = color;
		this.width = width;
		this.points = points;
	}

	public int getColor() {
		return color;
	}

	public int getWidth() {
		return width;
	}

	public List<LatLng> getPoints() {
		return points;
	}
}
