/*
 * Neutral-button handler for the confirm dialog built in ChromeClient; it cancels the JsResult, so
 * the page's confirm() call returns false.
 */
package com.brivatec.web;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class ConfirmCancelListener implements DialogInterface.OnClickListener {
	final ChromeClient chromeClient;

	ConfirmCancelListener(ChromeClient chromeClient, JsResult result) {
		this.chromeClient = chromeClient;
		this.result = result;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// 以下代碼通知JavaScript的Confirm方法选取了Cancel。
		result.cancel();
	}

	private final JsResult result;
}
