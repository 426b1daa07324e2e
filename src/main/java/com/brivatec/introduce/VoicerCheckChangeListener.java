package com.brivatec.introduce;

import android.widget.CompoundButton;

import com.brivatec.cache.OfflineDataLoader;

final class VoicerCheckChangeListener
	implements CompoundButton.OnCheckedChangeListener
{
	final OfflineVoicerListAdapter adapter;

	VoicerCheckChangeListener(OfflineVoicerListAdapter paramOfflineVoicerListAdapter)
	{
		this.adapter = paramOfflineVoicerListAdapter;
	}

	/**
	 * All checkboxes share this listener. The tag set in getView picks which voicerList entry
	 * receives the new state.
	 */
	public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
	{
		int i = ((Integer)paramCompoundButton.getTag()).intValue();
		OfflineDataLoader.voicerList.get(i).selected = paramBoolean;
	}
}
