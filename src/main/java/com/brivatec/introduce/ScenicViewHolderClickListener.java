/*
 * Logs a card tap's adapter position and forwards it to the static item listener, if one is set.
 */
package com.brivatec.introduce;

import android.util.Log;
import android.view.View;

final class ScenicViewHolderClickListener
	implements View.OnClickListener
{
	final ScenicViewHolder holder;

	ScenicViewHolderClickListener(ScenicViewHolder paramScenicViewHolder)
	{
		this.holder = paramScenicViewHolder;
	}

	public final void onClick(View paramView)
	{
		Log.d(ScenicRecyclerAdapter.TAG, "当前点击的位置：" + this.holder.getAdapterPosition());
		if (ScenicRecyclerAdapter.itemClickListener != null)
			ScenicRecyclerAdapter.itemClickListener.onItemClick(this.holder.getAdapterPosition());
	}
}
