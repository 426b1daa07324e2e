package com.brivatec.introduce;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brivatec.cache.OfflineDataLoader;
import com.brivatec.cache.ScenicSpot;

final class ScenicFavoriteClickListener
	implements View.OnClickListener
{
	final ScenicRecyclerAdapter adapter;

	ScenicFavoriteClickListener(ScenicRecyclerAdapter paramScenicRecyclerAdapter)
	{
		this.adapter = paramScenicRecyclerAdapter;
	}

	public final void onClick(View paramView)
	{
		String str = (String)paramView.getTag();
		int i = Integer.parseInt(str);
		// Without a logged-in user, only a short toast shows and nothing is counted.
		if (OfflineDataLoader.loggedInUserName == null)
		{
			Toast.makeText(this.adapter.context, "请登录!", Toast.LENGTH_SHORT).show();
			return;
		}
		ScenicRecyclerAdapter.favoriteListener.onFavoriteClick(i);
		ScenicSpot localScenicSpot = (ScenicSpot)ScenicRecyclerAdapter.getScenic(i);
		// favoriteCount holds the favorite count shown on the card. It is raised locally after the
		// listener has been notified.
		localScenicSpot.favoriteCount = (1 + localScenicSpot.favoriteCount);
		TextView localTextView = (TextView)paramView;
		localTextView.setText("  " + localScenicSpot.favoriteCount + "次");
		// Allows one favorite per bind; binding the card again makes the view clickable again.
		paramView.setClickable(false);
	}
}
