/*
 * Single-method callback reporting which map marker holds focus.
 */
package com.brivatec.footprint;

/**
 * 地图上标记的焦点改变时调用，-1表示没有标记获得焦点。
 */
public interface FootprintListener {
	void onFocusChanged(int markerIndex);
}
