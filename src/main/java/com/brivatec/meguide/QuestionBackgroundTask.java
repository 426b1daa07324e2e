/*
 * Stops any answer being read aloud, then starts the prompt sound; the rest of the voice flow is
 * left to the activity's completionListener.
 */
package com.brivatec.meguide;

import android.media.MediaPlayer;

/**
 * 开始语音输入：停止正在朗读的回答，播放提示音；提示音播完后由 PlayerCompletionListener
 * 显示语音对话框并开始识别
 *
 */
final class QuestionBackgroundTask implements Runnable {
	final MeGuideQuestionListActivity activity;

	QuestionBackgroundTask(MeGuideQuestionListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (activity.speaking) {
			activity.synthesizer.stopSpeaking();
			activity.speaking = false;
		}
		MediaPlayer player = MediaPlayer.create(activity, R.raw.voice_prompt);
		// The listener is attached before start, so it is already in place when the prompt ends.
		player.setOnCompletionListener(activity.completionListener);
		player.start();
	}
}
