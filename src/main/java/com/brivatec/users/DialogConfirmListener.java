/*
 * Dialog button handler that dismisses the current dialog and then has the updater show its update
 * dialog.
 */
package com.brivatec.users;

import android.content.DialogInterface;

final class DialogConfirmListener implements DialogInterface.OnClickListener {

	final AppUpdater owner;
	
	DialogConfirmListener(AppUpdater owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.showUpdateDialog();
	}

}
