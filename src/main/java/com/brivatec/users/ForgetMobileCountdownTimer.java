/*
 * Counts down 60 seconds in one-second ticks, showing the seconds left on validateHintView and
 * keeping it unclickable until the end makes it clickable again.
 */
package com.brivatec.users;

import android.os.CountDownTimer;

final class ForgetMobileCountdownTimer extends CountDownTimer {
	
	final MeGuideUsersForgetMobileActivity activity;

	public ForgetMobileCountdownTimer(MeGuideUsersForgetMobileActivity activity) {
		super(60000, 1000);
		
		this.activity = activity;
	}
	
	@Override
	public final void onFinish() {
		activity.validateHintView.setText("重新获取验证码");
		activity.validateHintView.setClickable(true);
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		// Integer division drops the remainder, so 59999 ms shows as "59秒".
		activity.validateHintView.setText(millisUntilFinished / 1000 + "秒");
		activity.validateHintView.setClickable(false);
	}

}
