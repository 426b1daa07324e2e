/*
 * Redraws the route on the layout of the RoutePlanResultListener that posts it, once enough
 * walking legs have answered. It runs on the thread of the handler it was posted to.
 */
package com.brivatec.scenic_introduce;

final class RoutePlanRunnable
// ============================================================================
	implements Runnable
// ----------------------------------------------------------------------------
{	// -----------------------------------------------------------------------
	//                             Fields
	// -----------------------------------------------------------------------
	final RoutePlanResultListener listener;
	
	RoutePlanRunnable( RoutePlanResultListener parent ) {
		listener = parent;
	}

	@Override
	public final void run() {
		listener.layout.drawRoute();
	}
}
