/*
 * Logs the result code of speech-synthesis initialization. The code is not stored or acted on, so
 * the log is the only record of a failed init.
 */
package com.brivatec.meguide;

import android.util.Log;

import com.iflytek.cloud.InitListener;

/**
 * 语音合成的初始化回调
 *
 */
final class SpeechInitListener implements InitListener {

	final MeGuideQuestionListActivity activity;

	SpeechInitListener(MeGuideQuestionListActivity activity) {
		this.activity = activity;
	}

	public final void onInit(int code) {
		Log.d(MeGuideQuestionListActivity.ttsTag, "InitListener init() code = " + code);
	}
}
