/*
 * Receives the adapter position of a tapped card as a whole.
 */
package com.brivatec.introduce;

public abstract interface ScenicItemClickListener
{
	public abstract void onItemClick(int paramInt);
}
