/*
 * Runnable that moves the ForgetMobile activity to its second step through the static showStepTwo.
 */
package com.brivatec.users;

final class ForgetMobileRunnable implements Runnable {

	final MeGuideUsersForgetMobileActivity activity;
	
	ForgetMobileRunnable(MeGuideUsersForgetMobileActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		MeGuideUsersForgetMobileActivity.showStepTwo(activity);
	}

}
