/*
 * Registration result callback. onCancel resets state to 0, shows a toast and closes the screen
 * with result 0. Warnings, errors and messages each show a toast and add one to the activity's
 * state.
 */
package com.brivatec.users;

final class RegisterResultListener implements RegisterListener {

	final MeGuideUsersRegisterActivity activity;
	
	RegisterResultListener(MeGuideUsersRegisterActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onCancel() {
		activity.state = 0;
		MeGuideUsersRegisterActivity.showToast("注册成功！");
		activity.setResult(0);
		activity.finish();
	}

	@Override
	public final void showWarning(String info) {
		MeGuideUsersRegisterActivity.showToast(info);
		activity.state++;
		// All three non-success paths share one count, so reaching 9 from any mix of them closes
		// the screen with result 1.
		if (activity.state >= 9) {
			activity.setResult(1);
			activity.finish();
		}
	}

	@Override
	public final void onError(String errorInfo) {
		MeGuideUsersRegisterActivity.showToast(errorInfo);
		activity.state++;
		if (activity.state >= 9) {
			activity.setResult(1);
			activity.finish();
		}
	}

	@Override
	public final void showMessage(String message) {
		MeGuideUsersRegisterActivity.showToast(message);
		activity.state++;
		if (activity.state >= 9) {
			activity.setResult(1);
			activity.finish();
		}
	}
}
