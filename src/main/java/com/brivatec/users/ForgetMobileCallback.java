/*
 * Result callback for the ForgetMobile activity's flow, turning user-action events into toasts and
 * activity changes. onDismiss shows a toast, sets result 0 and closes the screen. onBack makes the
 * submit button clickable and reattaches the activity's submit listener. onSuccess makes the
 * validation hint clickable again.
 */
package com.brivatec.users;

final class ForgetMobileCallback implements UserActionListener {

	final MeGuideUsersForgetMobileActivity activity;
	
	ForgetMobileCallback(MeGuideUsersForgetMobileActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onError(String message) {
		MeGuideUsersForgetMobileActivity.showToast(message);
	}

	@Override
	public final void onDismiss() {
		MeGuideUsersForgetMobileActivity.showToast("密码恢复成功！");
		activity.setResult(0);
		activity.finish();
	}

	@Override
	public final void onBack() {
		activity.submitButton.setClickable(true);
		activity.submitButton.setOnClickListener(activity.submitListener);
	}

	@Override
	public final void showMessage(String message) {
		// Messages appear only while the activity's static ready flag is set; otherwise they are
		// dropped.
		if (MeGuideUsersForgetMobileActivity.ready) {
			MeGuideUsersForgetMobileActivity.showToast(message);
		}
	}

	@Override
	public final void onSuccess() {
		activity.validateHintView.setClickable(true);
	}

}
