package com.brivatec.introduce;

import android.graphics.drawable.Drawable;

public final class ListItemData
{
	public Drawable icon = null;
	public String name = null;
	/**
	 * Stays -1 until a rank is assigned; the other fields start out null.
	 */
	public Integer rank = Integer.valueOf(-1);
}
