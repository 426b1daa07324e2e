/*
 * Posted by ScanRefreshListener after a scan, it tells the shared static media adapter that the
 * selection lists changed.
 */
package com.brivatec.footprint;

final class ScanRefreshRunnable implements Runnable {
    final ScanRefreshListener parent;

	ScanRefreshRunnable(ScanRefreshListener scanRefreshListener) {
		parent = scanRefreshListener;
	}

	@Override
	public final void run() {
		MeGuideFootprintEditActivity.mediaAdapter.notifyDataSetChanged();
		
	}
}
