// Stand-in for the Baidu map SDK's MapPoi: a point of interest of the base map that the user tapped.
package com.baidu.mapapi.map;

public final class MapPoi {
}
