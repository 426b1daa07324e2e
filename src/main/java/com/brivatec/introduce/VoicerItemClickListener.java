package com.brivatec.introduce;

import android.view.View;
import android.widget.CheckBox;

import com.brivatec.cache.CityInfo;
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
		CityInfo localCityInfo = (CityInfo)this.adapter.getItem(i);
		CityInfo selectedCity = OfflineDataLoader.cityList.get(i);
		// Both locals point at the same cityList entry, so the checkbox shows the flipped value.
		// An attached change listener then writes that same value again.
		selectedCity.selected = !OfflineDataLoader.cityList.get(i).selected;
		((CheckBox)paramView.findViewById(R.id.iflytek_voicer_item_cb)).setChecked(localCityInfo.selected);
	}
}
