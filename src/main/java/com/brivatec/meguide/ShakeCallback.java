/*
 * Single-method callback invoked when a shake is detected.
 */
package com.brivatec.meguide;

public interface ShakeCallback {
	public void onShake();
}
