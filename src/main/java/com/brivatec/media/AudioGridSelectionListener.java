/*
 * Shows the running selection count on the confirm button; a count of 3 gives "完成(3)".
 */
package com.brivatec.media;

final class AudioGridSelectionListener implements SelectionCountListener {
	
	final AudioGridActivity activity;
	
	AudioGridSelectionListener(AudioGridActivity act) {
		activity = act;
	}
	
	@Override
	public final void onSelectionCountChanged(int count) {
		activity.confirmButton.setText("完成(" + count + ")");
	}
}
