/*
 * Shared click handler for the hot-city cells of one MeGuideHotCityNameList; it forwards the
 * clicked cell's tag to the owner's listener when one is set.
 */
package com.brivatec.citylist;

import android.view.View;

final class HotCityClickListener implements View.OnClickListener
{
	/**
	 * Constructor.
	 */
	HotCityClickListener(final MeGuideHotCityNameList owner)
	{
		this.owner = owner;
	}

	/**
	 * 点击热门城市时，把城市名交给监听器。
	 * 
	 * @param v
	 *            被点击的城市名视图，其tag为城市名。
	 */
	@Override
	public final void onClick(final View v)
	{
		String tag = (String) v.getTag();
		
		if (null != owner.listener)
		{
			owner.listener.onCitySelected(tag);
		}
	}

	/**
	 * 拥有者视图对象。
	 */
	final MeGuideHotCityNameList owner;
}
