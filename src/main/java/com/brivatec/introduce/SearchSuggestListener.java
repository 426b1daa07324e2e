/*
 * Called after each edit that leaves two or more characters in the search box.
 */
package com.brivatec.introduce;

public abstract interface SearchSuggestListener
{
	public abstract void onSuggest();
}
