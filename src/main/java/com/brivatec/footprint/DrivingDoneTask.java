package com.brivatec.footprint;

/**
 * Posted once driving planning finishes, so the redraw runs on the handler's thread.
 */
final class DrivingDoneTask implements java.lang.Runnable {
	final RoutePlanResultListener nd;
	
	DrivingDoneTask(final RoutePlanResultListener nd){
		this.nd = nd;
	}

	@Override
	public final void run() {
		// Refresh map
		this.nd.layout.drawRoutes();
	}

}
