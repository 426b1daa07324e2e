/*
 * Object exposed to page scripts as Android; showToast logs the call and shows the given text as a
 * short toast through the stored context.
 */
package com.brivatec.web;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

final class JsBridge {
	final MeGuideWebViewActivity activity;

	JsBridge(MeGuideWebViewActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@JavascriptInterface
	public final void showToast(String msg) {
		Log.d(MeGuideWebViewActivity.logTag, "Js Invoker Native Function");
		Toast.makeText(this.context, msg, Toast.LENGTH_SHORT).show();
	}

	Context context;
}
