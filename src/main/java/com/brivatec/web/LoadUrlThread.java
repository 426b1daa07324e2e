/*
 * Starts the activity's page load. The activity posts this to the WebView, so run executes on the
 * UI thread and no new thread starts. It sends SHOW_DIALOG to open the spinner, then loads the
 * activity's url.
 */
package com.brivatec.web;

import android.os.Bundle;
import android.os.Message;

final class LoadUrlThread extends Thread {
	final MeGuideWebViewActivity activity;

	LoadUrlThread(MeGuideWebViewActivity activity) {
		super();
		this.activity = activity;
	}


	@Override
	public final void run() {
		super.run();
		Message	senderMsg = MeGuideWebViewActivity.handler.obtainMessage();
		Bundle data = new Bundle();
		data.putInt("cmd", MessageHandler.SHOW_DIALOG);
		senderMsg.setData(data);
		senderMsg.sendToTarget(); // 发送
		MeGuideWebViewActivity.webView.loadUrl(this.activity.url);
	}
}
