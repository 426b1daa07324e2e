/*
 * Posted to the layout's handler when walking searches end and no driving segment applies; it runs
 * drawRoutes.
 */
package com.brivatec.footprint;

final class WalkingDoneTask implements java.lang.Runnable {
	final RoutePlanResultListener listener;
	
	WalkingDoneTask(final RoutePlanResultListener listener){
		this.listener = listener;
	}

	@Override
	public final void run() {
		// Refresh map
		this.listener.layout.drawRoutes();
	}

}
