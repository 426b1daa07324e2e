/*
 * Dismisses the dialog first, then calls its callback only when one was given. With a null
 * callback, confirming does the same as cancelling.
 */
package com.brivatec.introduce;

import android.view.View;

final class OfflineVoicerEnterListener
	implements View.OnClickListener
{
	final OfflineVoicerDialog dialog;

	OfflineVoicerEnterListener(OfflineVoicerDialog paramOfflineVoicerDialog)
	{
		this.dialog = paramOfflineVoicerDialog;
	}

	public final void onClick(View paramView)
	{
		this.dialog.dismiss();
		if (this.dialog.callback != null)
			this.dialog.callback.onConfirm();
	}
}
