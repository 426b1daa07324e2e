/*
 * Closes the edit activity with result code 65535 and saves nothing; EditHandler uses the same
 * code when a save reply cannot be read.
 */
package com.brivatec.footprint;

import android.view.View;

final class CancelClickListener implements View.OnClickListener
{
	final MeGuideFootprintEditActivity activity;
	
	CancelClickListener(MeGuideFootprintEditActivity parent){
		activity = parent;
	}
	
	@Override
	public final void onClick(View v)
	{
		activity.setResult(65535);
		activity.finish();
	}
}
