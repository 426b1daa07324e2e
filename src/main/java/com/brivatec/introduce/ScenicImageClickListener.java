/*
 * Turns the string position tag on a card image back into an int and forwards it to the static
 * image listener.
 */
package com.brivatec.introduce;

import android.view.View;

final class ScenicImageClickListener
	implements View.OnClickListener
{
	final ScenicRecyclerAdapter adapter;

	ScenicImageClickListener(ScenicRecyclerAdapter paramScenicRecyclerAdapter)
	{
		this.adapter = paramScenicRecyclerAdapter;
	}

	public final void onClick(View paramView)
	{
		String str = (String)paramView.getTag();
		int i = Integer.parseInt(str);
		ScenicRecyclerAdapter.imageListener.onImageClick(i);
	}
}
