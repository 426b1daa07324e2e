package com.brivatec.introduce;

import android.view.View;
import android.widget.CheckBox;

import com.brivatec.cache.VoicerInfo;
import com.brivatec.cache.OfflineDataLoader;
import com.brivatec.meguide.R;

final class VoicerItemClickListener
	implements View.OnClickListener
{
	final OfflineVoicerListAdapter adapter;

	VoicerItemClickListener(OfflineVoicerListAdapter paramOfflineVoicerListAdapter)
	{
		this.adapter = paramOfflineVoicerListAdapter;
	}

	public final void onClick(View paramView)
	{
		int i = ((Integer)paramView.getTag()).intValue();
		VoicerInfo localCityInfo = (VoicerInfo)this.adapter.getItem(i);
		VoicerInfo selectedCity = OfflineDataLoader.voicerList.get(i);
		// Both locals point at the same voicerList entry, so the checkbox shows the flipped value.
		// An attached change listener then writes that same value again.
		selectedCity.selected = !OfflineDataLoader.voicerList.get(i).selected;
		((CheckBox)paramView.findViewById(R.id.iflytek_voicer_item_cb)).setChecked(localCityInfo.selected);
	}
}
