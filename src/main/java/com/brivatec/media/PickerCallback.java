/*
 * Receives which popup button was tapped: video or library.
 */
package com.brivatec.media;

public interface PickerCallback {
	
	void onVideoSelected();
	
	void onLibrarySelected();
	
}
