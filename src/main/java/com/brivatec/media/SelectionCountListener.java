/*
 * Receives the new selected count after each toggle in the audio grid.
 */
package com.brivatec.media;

public interface SelectionCountListener {
	
	void onSelectionCountChanged(int count);
}
