/*
 * Implements ResultCallback by showing errors and messages as toasts. Cancellation also closes the
 * activity.
 */
package com.brivatec.users;

import android.app.Activity;

final class ResultCallbackAdapter implements ResultCallback {
	
	final MeGuideUsersActivity activity;
	
	ResultCallbackAdapter(final MeGuideUsersActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onError(String message) {
		MeGuideUsersActivity.showToast(message);
	}

	@Override
	public final void onCancel() {
		MeGuideUsersActivity.showToast("");
		// Set before finish so the starting activity receives RESULT_CANCELED.
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}

	@Override
	public final void showMessage(String message) {
		MeGuideUsersActivity.showToast(message);
	}

}
