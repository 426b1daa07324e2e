// Stand-in for the iFlyTek speech SDK's SpeechUtility: the SDK set-up with the app id. The local engine
// service (the separate iFlyTek speech app) is not installed on this machine.
package com.iflytek.cloud;

import android.content.Context;

public final class SpeechUtility {
	private static SpeechUtility utility;

	private SpeechUtility() {
	}

	public static synchronized SpeechUtility createUtility(Context context, String params) {
		utility = new SpeechUtility();
		return utility;
	}

	public static synchronized SpeechUtility getUtility() {
		return utility;
	}

	public boolean checkServiceInstalled() {
		return false;
	}
}
