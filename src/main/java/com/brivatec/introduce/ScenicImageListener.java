/*
 * Receives the position of the card whose image was tapped.
 */
package com.brivatec.introduce;

public abstract interface ScenicImageListener
{
	public abstract void onImageClick(int paramInt);
}
