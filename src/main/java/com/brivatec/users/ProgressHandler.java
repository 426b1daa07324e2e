package com.brivatec.users;

import android.os.Handler;
import android.os.Message;

final class ProgressHandler extends Handler {
	
	final AppUpdater owner;
	ProgressHandler(AppUpdater owner){
		this.owner=owner;
	}
	
	public final void handleMessage(Message msg) {
		// what 1 updates the bar from owner.downloadProgress, and 2 closes the dialog and calls
		// installApk; other values are ignored.
		switch (msg.what) {

		case 1:
			owner.progressBar.setProgress(owner.downloadProgress);
			break;
		case 2:
			owner.progressDialog.dismiss();
			AppUpdater.installApk(owner);
			break;

		default:
			break;
		}
	}

}
