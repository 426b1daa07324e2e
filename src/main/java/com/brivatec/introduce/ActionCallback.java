/*
 * A no-argument action that a caller runs when something happens.
 */
package com.brivatec.introduce;

public interface ActionCallback {
	public void execute();
}
