/*
 * Plays the shake sound once per run. Every run creates a new player, which the activity's
 * completionListener receives when playback ends.
 */
package com.brivatec.meguide;

import android.media.MediaPlayer;

/**
 * 摇动开始时播放摇一摇提示音，播放结束后由 ShakeCompletionListener 释放播放器
 *
 */
final class ShakeRunnable implements Runnable {
	final ShakeActivity activity;

	ShakeRunnable(ShakeActivity la) {
		this.activity = la;
	}

	@Override
	public final void run() {
		MediaPlayer player = MediaPlayer.create(activity, R.raw.shake_sound);
		player.setOnCompletionListener(activity.completionListener);
		player.start();
	}
}
