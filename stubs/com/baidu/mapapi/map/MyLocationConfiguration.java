// Stand-in for the Baidu map SDK's MyLocationConfiguration: how the my-location layer shows the position
// (nothing is drawn here, so it keeps nothing).
package com.baidu.mapapi.map;

public final class MyLocationConfiguration {
	public enum LocationMode {
		FOLLOWING
	}

	public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
	}
}
