/*
 * Cancel button handler for the page's confirm dialog: cancelling the held JsResult makes the
 * page's confirm call return false.
 */
package com.brivatec.travelnote;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsConfirmCancelListener implements DialogInterface.OnClickListener {
    final TravelNoteChromeClient chromeClient;
    private final JsResult result;
    
	JsConfirmCancelListener(TravelNoteChromeClient client, JsResult result) {
		this.chromeClient = client;
	    this.result = result;
	}

	// 事件重写
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		result.cancel();
	}
}
