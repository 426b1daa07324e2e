/*
 * Runs a 60-second countdown that ticks once a second, showing the seconds left on the code hint
 * and keeping it unclickable until it ends and offers a new code.
 */
package com.brivatec.users;

import android.os.CountDownTimer;

final class ForgetMailCountdownTimer extends CountDownTimer{
	
	final MeGuideUsersForgetMailActivity activity;
	public ForgetMailCountdownTimer(MeGuideUsersForgetMailActivity activity){
		super(60000,1000);
		this.activity=activity;
	}

	public final void onFinish() {
		
		activity.validateHintView.setText("重新获取验证码");
		activity.validateHintView.setClickable(true);
		
	}

	public final void onTick(long millisUntilFinished) {
		
		// Integer division drops the remainder, e.g. 59400 ms left shows 59秒.
		activity.validateHintView.setText(millisUntilFinished/1000+"秒");
		activity.validateHintView.setClickable(false);
		
	}

}
