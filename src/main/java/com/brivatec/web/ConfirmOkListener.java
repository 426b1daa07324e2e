/*
 * Positive-button handler for the confirm dialog built in ChromeClient; it confirms the JsResult,
 * so the page's confirm() call returns true.
 */
package com.brivatec.web;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class ConfirmOkListener implements DialogInterface.OnClickListener {
	final ChromeClient chromeClient;

	ConfirmOkListener(ChromeClient chromeClient, JsResult result) {
		this.chromeClient = chromeClient;
		this.result = result;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// 以下代码通知JavaScript的Confirm方法选了Ok。
		result.confirm();
	}

	private final JsResult result;
}
