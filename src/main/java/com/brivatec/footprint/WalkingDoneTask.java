package com.brivatec.footprint;

/**
 * Posted when walking planning ends with no driving segment to plan. It redraws on the handler's
 * thread.
 */
final class WalkingDoneTask implements java.lang.Runnable {
	final RoutePlanResultListener nd;
	
	WalkingDoneTask(final RoutePlanResultListener nd){
		this.nd = nd;
	}

	@Override
	public final void run() {
		// Refresh map
		this.nd.layout.drawRoutes();
	}

}
