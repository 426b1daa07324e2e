/*
 * Speech-synthesis callbacks that report progress and state through the activity. The buffer and
 * play percentages are kept on the activity, so each progress event can show both in the
 * tts_toast_format string.
 */
package com.brivatec.meguide;

import android.os.Bundle;

import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SynthesizerListener;

/**
 * 语音合成监听器
 *
 */
final class SpeechSynthesisListener implements SynthesizerListener {

	private final MeGuideQuestionListActivity activity;

	SpeechSynthesisListener(MeGuideQuestionListActivity activity) {
		this.activity = activity;
	}

	public final void onBufferProgress(final int percent, final int beginPos, final int endPos,
			final String info) {
		// 合成进度
		activity.bufferPercent = percent;
		// Buffer progress writes to the shared toast directly, while play progress and state
		// changes go through activity.showMessage.
		activity.toast.setText(String.format(activity.getString(R.string.tts_toast_format),
				activity.bufferPercent, activity.playPercent));
		activity.toast.show();
	}

	public final void onCompleted(final SpeechError error) {
		// A null error means synthesis finished normally; otherwise the error's plain description
		// is shown.
		if (error == null) {
			activity.showMessage("播放完成");
		} else if (error != null) {
			activity.showMessage(error.getPlainDescription(true));
		}
	}

	/**
	 * Generic events and the start of speech are ignored.
	 */
	public final void onEvent(final int eventType, final int arg1, final int arg2, final Bundle obj) {

	}

	public final void onSpeakBegin() {

	}

	public final void onSpeakPaused() {
		activity.showMessage("暂停播放");
	}

	public final void onSpeakProgress(final int percent, final int beginPos, final int endPos) {
		// 播放进度
		activity.playPercent = percent;
		activity.showMessage(String.format(activity.getString(R.string.tts_toast_format),
				activity.bufferPercent, activity.playPercent));
	}

	public final void onSpeakResumed() {
		activity.showMessage("继续播放");
	}
}
