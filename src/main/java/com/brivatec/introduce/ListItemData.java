package com.brivatec.introduce;

import android.graphics.drawable.Drawable;

public final class ListItemData
{
	public Drawable icon = null;
	public String name = null;
	/**
	 * Stays -1 until an icon resource is assigned; the other fields start out null.
	 */
	public Integer iconRes = Integer.valueOf(-1);
}
