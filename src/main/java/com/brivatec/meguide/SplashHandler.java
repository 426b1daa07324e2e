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
		// Code 1000 goes to goHome and 1001 goes to goGuide; other codes do nothing
		// here.
		switch (msg.what) {
		case 1000:
			SplashActivity.goHome(activity);
			break;
		case 1001:
			SplashActivity.goGuide(activity);
			break;
		}
		super.handleMessage(msg);
	}
	
}
