/*
 * Each row shows a voicer's name, its download size and a checkbox. Checkbox clicks and row clicks
 * both reach the entry's selected flag through listeners shared by every row. Those listeners find
 * their entry from the position that getView stores as a tag.
 */
package com.brivatec.introduce;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.brivatec.cache.VoicerInfo;
import com.brivatec.cache.OfflineDataLoader;
import com.brivatec.meguide.R;

/**
 * One row per entry of the static OfflineDataLoader.voicerList, and a row's position is its index in
 * that list.
 */
public final class OfflineVoicerListAdapter extends BaseAdapter
{
	private static String TAG = "ScenicListAdapter";
	private LayoutInflater inflater;
	private ListView listView;
	private CompoundButton.OnCheckedChangeListener checkChangeListener =
	new VoicerCheckChangeListener(this);
	private View.OnClickListener clickListener =
	new VoicerItemClickListener(this);

	public OfflineVoicerListAdapter(Context paramContext, ListView paramListView)
	{
		this.listView = paramListView;
		this.inflater = LayoutInflater.from(paramContext);
	}

	public final int getCount()
	{
		// Read from the static list on each call, so changes to it show only after
		// notifyDataSetChanged.
		return OfflineDataLoader.voicerList.size();
	}

	public final Object getItem(int paramInt)
	{
		// Positions at or past the end give null instead of reading the list.
		if (paramInt >= getCount())
			return null;
		return OfflineDataLoader.voicerList.get(paramInt);
	}

	public final long getItemId(int paramInt)
	{
		return paramInt;
	}

	public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
	{
		if (paramView == null)
		{
			paramView = this.inflater.inflate(R.layout.iflytek_voicer_offline_dlg_list_item, null);
		}
		// The row tag is the position that VoicerItemClickListener reads back when the row is
		// clicked.
		paramView.setTag(Integer.valueOf(paramInt));
		VoicerInfo localCityInfo = (VoicerInfo)getItem(paramInt);
		((TextView)paramView.findViewById(R.id.iflytek_voicer_item_tv)).setText(localCityInfo.name);
		TextView localTextView = (TextView)paramView.findViewById(R.id.iflytek_voicer_item_size);
		CheckBox localCheckBox = (CheckBox)paramView.findViewById(R.id.iflytek_voicer_item_cb);
		if ((localTextView != null) && (localCheckBox != null))
		{
			// Only entries with a positive size get a size label and a checkbox, so 25 shows
			// 大小:25M. A size of 0 or less hides both.
			if (localCityInfo.downloadSizeMb > 0)
			{
				localTextView.setText("大小:" + localCityInfo.downloadSizeMb + "M");
				localTextView.setVisibility(View.VISIBLE);
				// The tag is updated before setChecked because a recycled checkbox still carries
				// the shared listener. With the new tag in place, that listener writes this
				// entry's own value back to it and leaves the old row's entry alone.
				localCheckBox.setTag(Integer.valueOf(paramInt));
				localCheckBox.setChecked(localCityInfo.selected);
				localCheckBox.setOnCheckedChangeListener(this.checkChangeListener);
				localCheckBox.setVisibility(View.VISIBLE);
			}
			else
			{
				localTextView.setVisibility(View.GONE);
				localCheckBox.setVisibility(View.GONE);
			}
		}
		paramView.setOnClickListener(this.clickListener);
		return paramView;
	}
}
