/*
 * Dialog button handler that dismisses the current dialog and then asks the updater to show its
 * download dialog.
 */
package com.brivatec.users;

import android.content.DialogInterface;

final class DialogActionListener implements DialogInterface.OnClickListener {

	final AppUpdater owner;
	
	DialogActionListener(AppUpdater owner) {
		this.owner = owner;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		AppUpdater.showDownloadDialog(owner);
	}

}
