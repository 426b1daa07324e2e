/*
 * Closes the dialog that was clicked, then calls AppUpdater.cancelDownload with the updater that
 * owns this listener.
 */
package com.brivatec.users;

import android.content.DialogInterface;

final class CancelDownloadListener implements DialogInterface.OnClickListener {

	final AppUpdater owner;

	CancelDownloadListener(AppUpdater owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		AppUpdater.cancelDownload(owner);
	}

}
