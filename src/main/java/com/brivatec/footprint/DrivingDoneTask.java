/*
 * Posted to layout.handler after the last driving segment result, it runs the layout's drawRoutes
 * on that handler.
 */
package com.brivatec.footprint;

final class DrivingDoneTask implements java.lang.Runnable {
	final RoutePlanResultListener listener;
	
	DrivingDoneTask(final RoutePlanResultListener listener){
		this.listener = listener;
	}

	@Override
	public final void run() {
		// Refresh map
		this.listener.layout.drawRoutes();
	}

}
