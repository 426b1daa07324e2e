package com.brivatec.introduce;

import android.view.View;
import android.widget.TextView;

import com.brivatec.cache.ScenicSpot;

final class ScenicPraiseClickListener
	implements View.OnClickListener
{
	final ScenicRecyclerAdapter adapter;

	ScenicPraiseClickListener(ScenicRecyclerAdapter paramScenicRecyclerAdapter)
	{
		this.adapter = paramScenicRecyclerAdapter;
	}

	public final void onClick(View paramView)
	{
		String str = (String)paramView.getTag();
		int i = Integer.parseInt(str);
		// Unlike favorites, praise has no login check.
		ScenicRecyclerAdapter.praiseListener.onPraiseClick(i);
		ScenicSpot localScenicSpot = (ScenicSpot)ScenicRecyclerAdapter.getScenic(i);
		// cityId holds the praise count shown on the card. The click disables the view until the
		// card is bound again.
		localScenicSpot.cityId = (1 + localScenicSpot.cityId);
		TextView localTextView = (TextView)paramView;
		localTextView.setText("  " + localScenicSpot.cityId + "次");
		paramView.setClickable(false);
	}
}
