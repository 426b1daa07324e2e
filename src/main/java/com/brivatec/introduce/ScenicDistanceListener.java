/*
 * Receives the position of the card whose distance was tapped.
 */
package com.brivatec.introduce;

public abstract interface ScenicDistanceListener
{
	public abstract void onDistanceClick(int paramInt);
}
