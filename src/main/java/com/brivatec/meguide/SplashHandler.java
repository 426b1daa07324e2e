package com.brivatec.meguide;

import android.os.Handler;
import android.os.Message;

final class SplashHandler extends Handler {
	final SplashActivity activity;
	
	SplashHandler(SplashActivity sa){
		this.activity = sa;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		// Code 1000 goes to redirectTo and 1001 goes to redirectToGuide; other codes do nothing
		// here.
		switch (msg.what) {
		case 1000:
			activity.redirectTo();
			break;
		case 1001:
			activity.redirectToGuide();
			break;
		}
		super.handleMessage(msg);
	}
	
}
