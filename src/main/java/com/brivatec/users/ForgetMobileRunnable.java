package com.brivatec.users;

final class ForgetMobileRunnable implements Runnable {

	final MeGuideUsersForgetMobileActivity activity;
	
	private ForgetMobileRunnable(MeGuideUsersForgetMobileActivity activity) {
		this.activity = activity;
	}

	// The second parameter is unused
	ForgetMobileRunnable(MeGuideUsersForgetMobileActivity activity, byte unused) {
		this(activity);
	}
	
	@Override
	public final void run() {
		MeGuideUsersForgetMobileActivity.showStepTwo(activity);
	}

}
