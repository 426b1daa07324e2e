/*
 * Shows the pending pick count on MediaGridActivity's confirm button; e.g. count 3 gives the label
 * 完成(3).
 */
package com.brivatec.media;

final class GridCountListener implements CountListener {
	
	final MediaGridActivity activity;
	
	GridCountListener(MediaGridActivity act) {
		activity = act;
	}
	
	@Override
	public final void onCountChanged(int count) {
		activity.confirmButton.setText("完成(" + count + ")");
	}

}
