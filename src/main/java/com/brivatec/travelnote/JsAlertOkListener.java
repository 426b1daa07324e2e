/*
 * OK button handler for the page's alert dialog: confirming the held JsResult lets the waiting
 * page script continue; the stored chrome client is never read.
 */
package com.brivatec.travelnote;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsAlertOkListener implements DialogInterface.OnClickListener {
	final TravelNoteChromeClient chromeClient;
	// 触发事件的JS运行环境，可通过此对象调用JavaScript函数返回结果
    private final JsResult result;

	JsAlertOkListener(TravelNoteChromeClient client, JsResult result) {
		this.chromeClient = client;
		this.result = result;
	}

	// 事件重写
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		result.confirm();
	}
}
