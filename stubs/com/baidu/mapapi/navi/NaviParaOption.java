// Stand-in for the Baidu navigation SDK's NaviParaOption: start and end of a navigation.
package com.baidu.mapapi.navi;

import com.baidu.mapapi.model.LatLng;

public final class NaviParaOption {
	LatLng startPoint, endPoint;
	String startName, endName;

	public NaviParaOption startPoint(LatLng point) {
		startPoint = point;
		return this;
	}

	public NaviParaOption startName(String name) {
		startName = name;
		return this;
	}

	public NaviParaOption endPoint(LatLng point) {
		endPoint = point;
		return this;
	}

	public NaviParaOption endName(String name) {
		endName = name;
		return this;
	}
}
