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
		// praiseCount holds the praise count shown on the card. The click disables the view until the
		// card is bound again.
		localScenicSpot.praiseCount = (1 + localScenicSpot.praiseCount);
		TextView localTextView = (TextView)paramView;
		localTextView.setText("  " + localScenicSpot.praiseCount + "次");
		paramView.setClickable(false);
	}
}
