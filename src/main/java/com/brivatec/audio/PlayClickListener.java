/*
 * Toggles playback of RecordActivity.playbackUri, and the static playing flag decides the
 * direction. Starting builds a new MediaPlayer, prepares it synchronously and registers
 * PlaybackCompletionListener. Stopping halts the player but keeps it until the next start or
 * onDestroy releases it.
 */
package com.brivatec.audio;

import android.media.MediaPlayer;
import android.view.View;

import java.io.IOException;

final class PlayClickListener implements View.OnClickListener{
	final RecordActivity activity;
	PlayClickListener(RecordActivity activity) {
		this.activity=activity;
	}
	@Override
	public final void onClick(View v) {
		if (!RecordActivity.playing){
			// The player of the previous play (finished, stopped or failed) is released first.
			if (activity.player!=null){
				activity.player.release();
			}
			activity.player=new MediaPlayer();
			try {
				activity.player.setDataSource(RecordActivity.playbackUri);
				activity.player.prepare();
				activity.player.start();
				activity.playButton.setText("正在播放");
				// The flag is set only after start succeeds, so a failed prepare leaves it false
				// and the next click tries again.
				RecordActivity.playing=true;
				activity.player.setOnCompletionListener(new PlaybackCompletionListener(this));
			} catch (IllegalArgumentException e){
				e.printStackTrace();
			} catch (IllegalStateException e){
				e.printStackTrace();
			} catch (IOException e){
				e.printStackTrace();
			}
		}else{
			if (activity.player.isPlaying()){
				activity.player.stop();
			}
			RecordActivity.playing=false;
			activity.playButton.setText("播放录音");
		}
	}
}
