// Stand-in for the iFlyTek speech SDK's WakeuperListener: the events of voice wake-up.
package com.iflytek.cloud;

import android.os.Bundle;

public interface WakeuperListener {
	void onResult(WakeuperResult result);

	void onBeginOfSpeech();

	void onEvent(int eventType, int isLast, int arg2, Bundle obj);

	void onVolumeChanged(int volume);

	void onError(SpeechError error);
}
