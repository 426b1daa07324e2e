/*
 * Once started, this thread calls the activity's mapLayout.refreshFootprints, which reloads and
 * classifies the location history away from the starting thread.
 */
package com.brivatec.footprint;

/**
 * 处理足迹信息
 */
public final class FootprintLoadThread extends Thread {
	
	final MeGuideFootprintActivity activity;
	
	
	public FootprintLoadThread(MeGuideFootprintActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.mapLayout.refreshFootprints(); 
	}
	
}
