/*
 * Handles the WebView's browser-chrome callbacks for the activity. JavaScript alert and confirm
 * calls appear as native dialogs that cannot be cancelled, and their button listeners complete the
 * pending JsResult. When load progress reaches 100, it posts HIDE_DIALOG to the activity's static
 * MessageHandler, closing the spinner that LoadUrlThread opened. The remaining overrides only
 * forward to the base class.
 */
package com.brivatec.web;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final	class ChromeClient extends WebChromeClient {
	final MeGuideWebViewActivity activity;

	ChromeClient(MeGuideWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onGeolocationPermissionsShowPrompt(String origin,
			GeolocationPermissions.Callback callback) {
		super.onGeolocationPermissionsShowPrompt(origin, callback);
	}

	@Override
	public final void onHideCustomView() {
		super.onHideCustomView();
	}

	@Override
	public final boolean onJsAlert(WebView view, String url, String message,
			JsResult result) {
		// Returning true below tells the WebView that this client owns the alert, so the page
		// script stays blocked until AlertOkListener calls confirm.
		AlertDialog.Builder alerdialog = new AlertDialog.Builder(activity);
		alerdialog.setTitle("计算1+2的值");
		alerdialog.setMessage(message);
		alerdialog.setPositiveButton(android.R.string.ok,
				new AlertOkListener(this, result));
		alerdialog.setCancelable(false); // 不允许按后退键关闭
		alerdialog.create();
		alerdialog.show();

		return true;
	}

	@Override
	public final boolean onJsConfirm(WebView view, String url, String message,
			JsResult result) {
		AlertDialog.Builder alerdialog = new AlertDialog.Builder(activity);
		alerdialog.setTitle("退出确认");
		alerdialog.setMessage(message);
		// OK resolves the script's confirm() to true through ConfirmOkListener, and the neutral
		// Cancel button resolves it to false through ConfirmCancelListener.
		alerdialog.setPositiveButton(android.R.string.ok,
				new ConfirmOkListener(this, result));
		alerdialog.setNeutralButton(android.R.string.cancel,
				new ConfirmCancelListener(this, result));
		// Because back cannot dismiss the dialog, it closes through one of the two buttons, and
		// each button completes the JsResult.
		alerdialog.setCancelable(false);
		alerdialog.create();
		alerdialog.show();
		return true;
	}

	@Override
	public final boolean onJsPrompt(WebView view, String url, String message,
			String defaultValue, JsPromptResult result) {
		return super.onJsPrompt(view, url, message, defaultValue, result);
	}

	@Override
	public final boolean onJsTimeout() {
		return super.onJsTimeout();
	}

	@Override
	public final void onPermissionRequest(PermissionRequest request) {
		super.onPermissionRequest(request);
	}

	@Override
	public final void onProgressChanged(WebView view, final int newProgress) {
		// Only a completed load hides the spinner. The message goes to the static handler, so
		// MeGuideWebViewActivity.onCreate must have created that handler before any progress
		// reaches 100.
		if (newProgress == 100) {
			Message	senderMsg = MeGuideWebViewActivity.handler.obtainMessage();
			Bundle data = new Bundle();
			data.putInt("cmd", MessageHandler.HIDE_DIALOG);
			senderMsg.setData(data);
			senderMsg.sendToTarget(); // 发送
		}

		super.onProgressChanged(view, newProgress);
	}

	@Override
	public final void onShowCustomView(View view, int requestedOrientation,
			CustomViewCallback callback) {
		super.onShowCustomView(view, requestedOrientation, callback);
	}

	@Override
	public final void onShowCustomView(View view, CustomViewCallback callback) {
		super.onShowCustomView(view, callback);
	}
}
