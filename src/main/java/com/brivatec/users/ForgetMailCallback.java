/*
 * Turns outcomes of the mail recovery requests into UI changes: it re-enables the code hint or the
 * submit button (reattaching submitListener), shows messages as toasts, and on dismissal sets
 * result 0 and closes the activity.
 */
package com.brivatec.users;

final class ForgetMailCallback implements UserActionListener{
	
	final MeGuideUsersForgetMailActivity activity;
	ForgetMailCallback(MeGuideUsersForgetMailActivity activity){
		this.activity=activity;
	}
	
	public final void onSuccess() {
		activity.validateHintView.setClickable(true);
	}

	public final void onError(String msg) {

		MeGuideUsersForgetMailActivity.showToast(msg);
	}
	
	public final void onBack(){
		
		activity.submitButton.setClickable(true);
		activity.submitButton.setOnClickListener(activity.submitListener);
	}
	
	public final void showMessage(String msg){
		
		// Messages show only once ready is true, which the focus listener sets when a field loses
		// focus; before that they are dropped.
		if(MeGuideUsersForgetMailActivity.ready){
			MeGuideUsersForgetMailActivity.showToast(msg);
		}
	}
	
	public final void onDismiss(){
		
		MeGuideUsersForgetMailActivity.showToast("密码恢复成功！");
		activity.setResult(0);
		activity.finish();
	}

}
