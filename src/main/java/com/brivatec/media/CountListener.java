/*
 * Receives the running count of items ticked in the media grid after each toggle.
 */
package com.brivatec.media;

public interface CountListener {
	
	void onCountChanged(int count);
	
}
