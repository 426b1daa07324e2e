/*
 * Looks up the card's child views once per inflated card so that binding can reuse them. A tap
 * anywhere on the card that no child with its own listener takes reports the holder's current
 * position through ScenicViewHolderClickListener.
 */
package com.brivatec.introduce;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivatec.meguide.R;

public final class ScenicViewHolder extends RecyclerView.ViewHolder
{
	public ImageView image;
	public TextView name;
	public ScenicStarLayout stars;
	public TextView praises;
	public TextView favorites;
	public TextView distance;
	public Button downloadButton;

	public ScenicViewHolder(View paramView)
	{
		super(paramView);
		this.image = ((ImageView)paramView.findViewById(R.id.recommend_scenic_list_img));
		this.name = ((TextView)paramView.findViewById(R.id.recommend_scenic_list_name));
		this.stars = ((ScenicStarLayout)paramView.findViewById(R.id.recommend_scenic_list_stars));
		this.praises = ((TextView)paramView.findViewById(R.id.recommend_scenic_list_praises));
		this.favorites = ((TextView)paramView.findViewById(R.id.recommend_scenic_list_favorites));
		this.distance = ((TextView)paramView.findViewById(R.id.recommend_scenic_list_distance));
		this.downloadButton = ((Button)paramView.findViewById(R.id.recommend_scenic_list_offline_download));
		// This listener is set once per holder, not per bind, so it asks the holder for its
		// position at click time instead of storing one.
		paramView.setOnClickListener(new ScenicViewHolderClickListener(this));
	}
}
