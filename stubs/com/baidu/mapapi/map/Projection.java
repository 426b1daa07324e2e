// Stand-in for the Baidu map SDK's Projection: the map's screen/geo conversion (none is asked of it here).
package com.baidu.mapapi.map;

public final class Projection {
	Projection() {
	}
}
