/*
 * Page client that keeps every navigation inside the WebView and shows a short red error text in
 * place of a page that fails to load. It turns on deferred image loading once a page finishes. A
 * request for one fixed URL also posts command 170 to the activity's handler, which closes the
 * activity. The client reaches the WebView and the handler through TravelNoteActivity's static
 * fields.
 */
package com.brivatec.travelnote;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class TravelNoteWebViewClient extends WebViewClient {
	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if ( !TravelNoteActivity.webView.getSettings().getLoadsImagesAutomatically()) {
			TravelNoteActivity.webView.getSettings().setLoadsImagesAutomatically(true);
		}
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		// 网页加载失败时，显示错误警告信息
		String errorHtml = 
				new StringBuilder("<span style=\"color:#FF0000\">网页加载失败</span>").toString();
		// The base URL and history URL are null; the error text replaces the failed page in the
		// same view.
		view.loadDataWithBaseURL(null, errorHtml, "text/html", "utf-8", null);
	}

	@Override
	public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
		return super.shouldInterceptRequest(view, request);
	}

	@Override
	public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
		WebResourceResponse response = null;

		// This callback runs on a WebView background thread, so the handler message moves the
		// close onto the handler's thread; returning null still lets WebView fetch this URL as
		// usual.
		if (url.equals("http://m.ctrip.com/html5/")) {
			Message message = TravelNoteActivity.messageHandler.obtainMessage();
			Bundle data = new Bundle();
			data.putInt("cmd", 170);
			message.setData(data);
			message.sendToTarget();
		} else {
			response = super.shouldInterceptRequest(view, url);
		}

		return response;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// 使用当前WebView处理跳转
		view.loadUrl(url);
		return true;
	}
	
}
