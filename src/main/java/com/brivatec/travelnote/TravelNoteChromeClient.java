/*
 * Chrome client that replaces the page's alert and confirm with native, non-cancelable dialogs,
 * and tells the activity's handler when loading reaches 100%. Each dialog button gets its own
 * listener holding the same JsResult, and that listener confirms or cancels it to release the
 * waiting script. All the other overrides only call the base class.
 */
package com.brivatec.travelnote;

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

final class TravelNoteChromeClient extends WebChromeClient {
	final TravelNoteActivity activity;

	TravelNoteChromeClient(TravelNoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
		super.onGeolocationPermissionsShowPrompt(origin, callback);
	}

	@Override
	public final void onHideCustomView() {
		super.onHideCustomView();
	}

	@Override
	public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
		builder.setTitle("计算1+2的值");
		builder.setMessage(message);
		builder.setPositiveButton(android.R.string.ok, new JsAlertOkListener(this, result));
		// The dialog is non-cancelable, so OK is the only way out and result is always settled;
		// returning true tells WebView the alert is handled here.
		builder.setCancelable(false);
		builder.create();
		builder.show();
		return true;
	}

	@Override
	public final boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
		builder.setTitle("退出确认");
		builder.setMessage(message);
		builder.setPositiveButton(android.R.string.ok, new JsConfirmOkListener(this, result));
		// Cancel is placed in the neutral slot. Back cannot dismiss the dialog, so one of the two
		// buttons always settles result.
		builder.setNeutralButton(android.R.string.cancel, new JsConfirmCancelListener(this, result));
		builder.setCancelable(false);
		builder.create();
		builder.show();
		return true;
	}

	@Override
	public final boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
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
	public final void onProgressChanged(WebView view, int newProgress) {
		// At 100% this posts command 172, which makes TravelNoteHandler hide the progress dialog;
		// lower values go only to the base class.
		if (newProgress == 100) {
			Message message = TravelNoteActivity.messageHandler.obtainMessage();
			Bundle data = new Bundle();
			data.putInt("cmd", 172);
			message.setData(data);
			message.sendToTarget();
		}
		super.onProgressChanged(view, newProgress);
	}

	@Override
	public final void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
		super.onShowCustomView(view, requestedOrientation, callback);
	}

	@Override
	public final void onShowCustomView(View view, CustomViewCallback callback) {
		super.onShowCustomView(view, callback);
	}
}
