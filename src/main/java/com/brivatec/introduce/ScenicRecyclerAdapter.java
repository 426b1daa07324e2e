/*
 * Binds each entry of the shared imageTasks list, as a ScenicSpot, to a card whose position is its
 * index in that list. Callbacks live in static fields set by the constructor, so every click
 * listener, including the card-level one in ScenicViewHolder, reports to the listeners of the
 * adapter constructed last. Each bind sizes the image, fills defaults for unset counts and
 * distance, and writes the position as a string tag on each clickable child. It also attaches
 * per-view click listeners that parse that tag back.
 */
package com.brivatec.introduce;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brivatec.cache.AppConfig;
import com.brivatec.cache.OfflineDataLoader;
import com.brivatec.cache.ScenicSpot;
import com.brivatec.loader.ImageLoader;
import com.brivatec.meguide.R;

public final class ScenicRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
	static String TAG = "ScenicListAdapter";
	Context context;
	/**
	 * Card size in dp. Binding multiplies it by AppConfig.density to get pixels.
	 */
	private static int cardWidth = 120;
	private static int cardHeight = 80;
	/**
	 * These are static, so constructing another adapter replaces them for the cards of every
	 * adapter.
	 */
	static ScenicFavoriteListener favoriteListener = null;
	static ScenicPraiseListener praiseListener = null;
	static ScenicImageListener imageListener = null;
	static ScenicDownloadListener downloadListener = null;
	static ScenicItemClickListener itemClickListener = null;
	static ScenicDistanceListener distanceListener = null;
	private ImageLoader imageLoader;

	public ScenicRecyclerAdapter(Context paramContext, ScenicFavoriteListener paramScenicFavoriteListener, ScenicPraiseListener paramScenicPraiseListener, ScenicImageListener paramScenicImageListener, ScenicDownloadListener paramScenicDownloadListener, ScenicItemClickListener paramScenicItemClickListener, ScenicDistanceListener paramScenicDistanceListener)
	{
		favoriteListener = paramScenicFavoriteListener;
		praiseListener = paramScenicPraiseListener;
		imageListener = paramScenicImageListener;
		downloadListener = paramScenicDownloadListener;
		itemClickListener = paramScenicItemClickListener;
		distanceListener = paramScenicDistanceListener;
		this.context = paramContext;
		this.imageLoader = OfflineDataLoader.imageLoader;
	}

	public static Object getScenic(int paramInt)
	{
		// Positions at or past the end give null instead of reading the list.
		if (paramInt >= OfflineDataLoader.imageTasks.size())
			return null;
		return OfflineDataLoader.imageTasks.get(paramInt);
	}

	public final int getItemCount()
	{
		// Read from the static list on each call, not from a copy.
		return OfflineDataLoader.imageTasks.size();
	}

	public final long getItemId(final int paramInt)
	{
		return super.getItemId(paramInt);
	}

	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup paramViewGroup, int viewType)
	{
		View localView = LayoutInflater.from(paramViewGroup.getContext()).inflate(R.layout.recommend_scenic_card_view, paramViewGroup, false);
		return new ScenicViewHolder(localView);
	}

	public final void onBindViewHolder(RecyclerView.ViewHolder paramViewHolder, final int paramInt)
	{
		ScenicViewHolder localScenicViewHolder = (ScenicViewHolder)paramViewHolder;
		ScenicSpot localScenicSpot = (ScenicSpot)getScenic(paramInt);
		ImageView localImageView = localScenicViewHolder.image;
		// Image clicks report this string tag, which ScenicImageClickListener parses back into the
		// position.
		localImageView.setTag(String.valueOf(paramInt));
		if (imageListener != null)
			localImageView.setOnClickListener(new ScenicImageClickListener(this));
		Bitmap localBitmap = localScenicSpot.image;
		// Without a bitmap the placeholder is shown at the fixed card size, so density 2 gives 240
		// by 160 px.
		if (localBitmap == null)
		{
			String message = String.valueOf(paramInt) + " 图片为空！";
			Log.d(TAG, message);
			localImageView.setImageResource(R.drawable.size_120_80);
			float density = AppConfig.density;
			int height = (int)(cardHeight * density);
			int width = (int)(density * cardWidth);
			RelativeLayout.LayoutParams placeholderParams = (RelativeLayout.LayoutParams)localImageView.getLayoutParams();
			placeholderParams.height = height;
			placeholderParams.width = width;
			localImageView.setLayoutParams(placeholderParams);
			localImageView.setAdjustViewBounds(true);
			localImageView.setMaxHeight(height);
			localImageView.setMaxWidth(width);
		}
		else
		{
			int bitmapHeight = localBitmap.getHeight();
			int bitmapWidth = localBitmap.getWidth();
			float density = AppConfig.density;
			// keep the bitmap's aspect ratio at the card width
			int height = (int)((float)bitmapHeight * cardWidth / bitmapWidth * density);
			int width = (int)(cardWidth * density);
			RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams)localImageView.getLayoutParams();
			imageParams.height = height;
			imageParams.width = width;
			localImageView.setLayoutParams(imageParams);
			localImageView.setImageBitmap(localBitmap);
			localImageView.setAdjustViewBounds(true);
			localImageView.setMaxHeight(height);
			localImageView.setMaxWidth(width);
			Log.d(TAG, "贴成功了");
		}
		localScenicViewHolder.name.setText(localScenicSpot.intro);
		localScenicViewHolder.stars.setStarLevel(localScenicSpot.stars);
		// A negative praise count (praiseCount) or favorite count (favoriteCount) becomes 100 plus the
		// position. The value is written back, so later binds keep it.
		if (localScenicSpot.praiseCount < 0)
			localScenicSpot.praiseCount = (100 + paramInt);
		if (localScenicSpot.favoriteCount < 0)
			localScenicSpot.favoriteCount = (100 + paramInt);
		// A distance of zero or less becomes 11 plus the position, so position 3 shows 14 km.
		if (localScenicSpot.distance <= 0.0D)
			localScenicSpot.distance = (11 + paramInt);
		// The counts get two leading spaces and the 次 suffix, the same text the praise and
		// favorite click listeners write after raising a count.
		localScenicViewHolder.praises.setText("  " + localScenicSpot.praiseCount + "次");
		localScenicViewHolder.praises.setTag(String.valueOf(paramInt));
		localScenicViewHolder.favorites.setText("  " + localScenicSpot.favoriteCount + "次");
		localScenicViewHolder.favorites.setTag(String.valueOf(paramInt));
		// Above 1 the whole kilometres are shown, truncated, so 2.7 reads 2 km. Up to and
		// including 1 it switches to metres, so 0.45 reads 450 m and 1.0 reads 1000 m.
		if (localScenicSpot.distance > 1.0D)
		{
			String kilometers = String.valueOf((int)localScenicSpot.distance);
			localScenicViewHolder.distance.setText(kilometers + "  km");
		}
		else
		{
			String meters = String.valueOf((int)(localScenicSpot.distance * 1000.0D));
			localScenicViewHolder.distance.setText(meters + "  m");
		}
		// Distance and download clicks read these tags back with Integer.parseInt, so each tag
		// must stay a decimal string of the position.
		localScenicViewHolder.distance.setTag(String.valueOf(paramInt));
		localScenicViewHolder.downloadButton.setTag(String.valueOf(paramInt));
		// New listeners are attached on each bind, and only when the matching static listener is
		// set. setOnClickListener also makes the view clickable again, which re-enables a praise
		// or favorite count that an earlier click disabled.
		if (favoriteListener != null)
			localScenicViewHolder.favorites.setOnClickListener(new ScenicFavoriteClickListener(this));
		if (praiseListener != null)
			localScenicViewHolder.praises.setOnClickListener(new ScenicPraiseClickListener(this));
		if (downloadListener != null)
			localScenicViewHolder.downloadButton.setOnClickListener(new ScenicDownloadClickListener(this));
		if (distanceListener != null)
			localScenicViewHolder.distance.setOnClickListener(new ScenicDistanceClickListener(this));
	}
}
