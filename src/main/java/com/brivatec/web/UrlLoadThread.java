/*
 * Posted by PageClient to load an intercepted link in the given WebView; its run executes on the
 * UI thread and starts no thread.
 */
package com.brivatec.web;

import android.webkit.WebView;

final class UrlLoadThread extends Thread {
	final PageClient client;

	UrlLoadThread(PageClient client, WebView view, String url) {
		super();
		this.client = client;
		this.view = view;
		this.url = url;
	}

	private final WebView view;

	private final String url;

	@Override
	public final void run() {
		super.run();
		view.loadUrl(url);
	}
}
