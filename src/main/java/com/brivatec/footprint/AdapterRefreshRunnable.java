/*
 * Runs on readyCallback after ScanAddPathListener handles a finished scan, telling the shared
 * static media adapter that its data changed so the list redraws.
 */
package com.brivatec.footprint;

final class AdapterRefreshRunnable implements Runnable {
	final ScanAddPathListener parent;

	AdapterRefreshRunnable(ScanAddPathListener scanAddPathListener) {
		parent = scanAddPathListener;		

	}

	@Override
	public final void run() {
		MeGuideFootprintEditActivity.mediaAdapter.notifyDataSetChanged();
		
	}
}
