/*
 * Receives a card's position when a logged-in user taps its favorites.
 */
package com.brivatec.introduce;

public abstract interface ScenicFavoriteListener
{
	public abstract void onFavoriteClick(int paramInt);
}
