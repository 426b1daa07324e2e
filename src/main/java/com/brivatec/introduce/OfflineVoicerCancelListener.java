package com.brivatec.introduce;

import android.view.View;

final class OfflineVoicerCancelListener
	implements View.OnClickListener
{
	final OfflineVoicerDialog dialog;

	OfflineVoicerCancelListener(OfflineVoicerDialog paramOfflineVoicerDialog)
	{
		this.dialog = paramOfflineVoicerDialog;
	}

	public final void onClick(View paramView)
	{
		// Closes without the callback, but ticks already written to voicerList stay.
		this.dialog.dismiss();
	}
}
