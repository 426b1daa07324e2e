// Stand-in for the Baidu navigation SDK's NaviParaOption: start and end of a navigation (no navigation
// starts here, so it keeps nothing).
package com.baidu.mapapi.navi;

import com.baidu.mapapi.model.LatLng;

public final class NaviParaOption {
	public NaviParaOption startPoint(LatLng point) {
		return this;
	}

	public NaviParaOption startName(String name) {
		return this;
	}

	public NaviParaOption endPoint(LatLng point) {
		return this;
	}

	public NaviParaOption endName(String name) {
		return this;
	}
}
