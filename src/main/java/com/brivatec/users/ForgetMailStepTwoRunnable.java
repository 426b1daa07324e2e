/*
 * Moves the mail screen to its second step by passing the activity it was built with to the static
 * showStepTwo.
 */
package com.brivatec.users;

/**
 * Posted with a 100 ms delay by ForgetMailSendCodeListener, and runs showStepTwo on that
 * handler's thread.
 */
final class ForgetMailStepTwoRunnable implements Runnable{
	
	final MeGuideUsersForgetMailActivity activity;
	ForgetMailStepTwoRunnable(MeGuideUsersForgetMailActivity activity){
		this.activity=activity;
	}
	
	public final void run(){
		{
			MeGuideUsersForgetMailActivity.showStepTwo(activity);
		}
	}
}
