/*
 * Dialog button handler that closes the dialog it belongs to and takes no further step.
 */
package com.brivatec.users;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
	
	final AppUpdater owner;
	
	DialogDismissListener(AppUpdater owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
