/*
 * Posted by ScanAddListener after a scan, it tells the shared static media adapter that the
 * selection lists changed.
 */
package com.brivatec.footprint;

final class ScanAddRefreshRunnable implements Runnable {
	final ScanAddListener parent;

	ScanAddRefreshRunnable(ScanAddListener scanAddListener) {
		parent = scanAddListener;	
	}

	@Override
	public final void run() {
		MeGuideFootprintEditActivity.mediaAdapter.notifyDataSetChanged();
		
	}
}
