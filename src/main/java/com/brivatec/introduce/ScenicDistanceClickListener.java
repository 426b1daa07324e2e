/*
 * Turns the string position tag set at bind time back into an int and forwards it to the static
 * distance listener.
 */
package com.brivatec.introduce;

import android.view.View;

final class ScenicDistanceClickListener
	implements View.OnClickListener
{
	final ScenicRecyclerAdapter adapter;

	ScenicDistanceClickListener(ScenicRecyclerAdapter paramScenicRecyclerAdapter)
	{
		this.adapter = paramScenicRecyclerAdapter;
	}

	public final void onClick(View paramView)
	{
		String str = (String)paramView.getTag();
		ScenicRecyclerAdapter.distanceListener.onDistanceClick(Integer.parseInt(str));
	}
}
