/*
 * Login result callback. onCancel shows a toast, sets result 0 and closes the screen. Errors and
 * messages each show a toast and add one to the activity's state.
 */
package com.brivatec.users;

final class LoginResultListener implements LoginListener {

	final MeGuideUsersLoginActivity activity;
	
	LoginResultListener(MeGuideUsersLoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onCancel() {
		MeGuideUsersLoginActivity.showToast("登录成功！");
		activity.setResult(0);
		activity.finish();
	}

	@Override
	public final void onError(String errorInfo) {
		MeGuideUsersLoginActivity.showToast(errorInfo);
		// The error and message paths share one counter; once it reaches 9, the screen closes with
		// result 1.
		activity.state++;
		if (activity.state >= 9) {
			activity.setResult(1);
			activity.finish();
		}
	}

	@Override
	public final void showMessage(String message) {
		MeGuideUsersLoginActivity.showToast(message);
		activity.state++;
		if (activity.state >= 9) {
			activity.setResult(1);
			activity.finish();
		}
	}
	
}
