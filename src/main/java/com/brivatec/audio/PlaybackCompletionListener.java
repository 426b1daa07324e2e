/*
 * Resets the play button's label and the playing flag when playback reaches its end, unless a stop
 * click has already cleared the flag.
 */
package com.brivatec.audio;

import android.media.MediaPlayer;

final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener{
	final PlayClickListener playClickListener;
	PlaybackCompletionListener(PlayClickListener playClickListener) {
		this.playClickListener=playClickListener;
	}
	@Override
	public final void onCompletion(MediaPlayer mp){
		if (RecordActivity.playing){
			playClickListener.activity.playButton.setText("播放声音");
			RecordActivity.playing=false;
		}
	}
}
