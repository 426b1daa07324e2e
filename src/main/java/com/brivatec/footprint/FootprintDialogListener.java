package com.brivatec.footprint;

import android.os.Bundle;

final class FootprintDialogListener implements NodeRemovedListener {
	
	final MeGuideFootprintActivity activity;
	
	
	FootprintDialogListener(MeGuideFootprintActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Opens dialog 0 with the removed node's position under key "pos". The dialog made for an
	 * earlier swipe is dropped first, so the new one acts on this row.
	 */
	@Override
	public void onNodeRemoved(int position) {
		activity.removeDialog(0);
		Bundle b = new Bundle();
		b.putInt("pos", position);
		activity.showDialog(0, b);
	}
	
}
