/*
 * Receives a card's position before its praise count is raised locally.
 */
package com.brivatec.introduce;

public abstract interface ScenicPraiseListener
{
	public abstract void onPraiseClick(int paramInt);
}
