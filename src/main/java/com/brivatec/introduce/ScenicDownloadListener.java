/*
 * Receives the position of the card whose download button was tapped.
 */
package com.brivatec.introduce;

public abstract interface ScenicDownloadListener
{
	public abstract void onDownloadClick(int paramInt);
}
