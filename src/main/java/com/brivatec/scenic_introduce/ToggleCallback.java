/*
 * Single toggle action; ToggleLayoutCallbackImpl implements it by flipping the map and card split.
 */
package com.brivatec.scenic_introduce;

public interface ToggleCallback
// ============================================================================
{// ToggleCallback begin
	public abstract void onToggle();
}// ToggleCallback end
