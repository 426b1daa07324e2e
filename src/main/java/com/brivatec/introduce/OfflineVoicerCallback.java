/*
 * Notified by the enter button after the offline voicer dialog closes.
 */
package com.brivatec.introduce;

public abstract interface OfflineVoicerCallback
{
	public abstract void onConfirm();
}
