/*
 * Keeps navigation inside the activity's WebView, turns on deferred image loading once a page
 * finishes, and toasts load errors with their code. It also closes the activity when one fixed URL
 * is requested. The close goes through a CLOSE_ACTIVITY message to MeGuideWebViewActivity.handler,
 * because request interception runs off the UI thread.
 */
package com.brivatec.web;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.brivatec.meguide.BrivatecApp;

final class PageClient extends WebViewClient {

	@Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Pairs with onCreate, which turns image loading off before KitKat; the first finished
        // page turns it back on for the shared WebView.
        if (!MeGuideWebViewActivity.webView.getSettings().getLoadsImagesAutomatically()) {
        	MeGuideWebViewActivity.webView.getSettings().setLoadsImagesAutomatically(true);
        }
    }

    @Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
    	super.onPageStarted(view, url, favicon);
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
	{
		super.onReceivedError(view, errorCode, description, failingUrl);

		Toast.makeText(BrivatecApp.getInstance().getApplicationContext(),"内容加载失败"+errorCode, Toast.LENGTH_LONG).show();
	}


    @Override
	public final WebResourceResponse shouldInterceptRequest(final WebView view, WebResourceRequest request)
	{
        // The base implementation forwards to the String overload below, so the close check also
        // applies on newer platforms.
        return super.shouldInterceptRequest(view, request);
	}
    @Override
	public final WebResourceResponse shouldInterceptRequest(WebView view,
			String url) {
    	// Returning null lets the WebView load the URL normally; the activity closes only when the
    	// handler processes the message.
    	if (url.equals("http://m.ctrip.com/html5/"))
    	{
			Message senderMsg = MeGuideWebViewActivity.handler.obtainMessage();
			Bundle data = new Bundle();
			data.putInt("cmd", MessageHandler.CLOSE_ACTIVITY);
			senderMsg.setData(data);
			senderMsg.sendToTarget(); // 发送
			return null;
    	} else {
    		return super.shouldInterceptRequest(view, url);
    	}
	}


	@Override
	public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        view.post(new UrlLoadThread(this, view, url)); // WebView 只能在UI线程中调用
        return true;
        }
}
