/*
 * Object that TravelNoteActivity exposes to page JavaScript under the name Android. Its showToast
 * logs the call and shows the given text as a short toast on the stored context.
 */
package com.brivatec.travelnote;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

/**
 * @ClassName: JsToastBridge
 * @Description: TODO(JS接口，提供JS发送消息到本地)
 * 
 */
final class JsToastBridge {
	final TravelNoteActivity activity;
	Context context;

	JsToastBridge(TravelNoteActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	// 提供JS调用的本地函数接口
	@JavascriptInterface
	public final void showToast(String message) {
		Log.d(TravelNoteActivity.TAG, "Js Invoker Native Function");
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
