/*
 * Dialog button handler that completes a page's JavaScript alert by confirming its JsResult, so
 * the blocked script continues once OK is pressed.
 */
package com.brivatec.web;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class AlertOkListener implements DialogInterface.OnClickListener {
	final ChromeClient chromeClient;

	AlertOkListener(ChromeClient chromeClient, JsResult result) {
		this.chromeClient = chromeClient;
		this.result = result;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// 以下代码通知JavaScript的Alert方法完成。
		result.confirm();
	}

	private final JsResult result;
}
