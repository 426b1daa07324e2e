/*
 * Fired by MapDoubleClickListener before each double-tap zoom and redraw.
 */
package com.brivatec.footprint;

public interface TriggerCallback {
	public void onTrigger();
}
