/*
 * Applies RecordTimerTask's messages on the handler's thread. Message 0 means the cap was reached
 * and ends the take the same way a button release does. Message 1 refreshes the volume icon from
 * RecordActivity.amplitude.
 */
package com.brivatec.audio;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.IOException;

import android.os.Environment;

final class RecordTimerHandler extends Handler{
	final RecordTimerTask timer;
	RecordTimerHandler(RecordTimerTask timer){
		this.timer=timer;
	}
	@Override
	public final void handleMessage(Message msg) {
		switch(msg.what){
		case 0:
			// The timer may post 0 more than once before it sees the new state, and a release may
			// already have stopped the take, so this check turns those later messages into no-ops.
			if (RecordActivity.state!=RecordActivity.stateRecording){
				return;
			}
			RecordActivity.state=RecordActivity.stateStopped;
			if (timer.activity.recordDialog.isShowing()){
				timer.activity.recordDialog.dismiss();
			}
			try{
				timer.activity.recorder.stop();	
				RecordActivity.amplitude=0;
			}catch (IOException e){
				e.printStackTrace();
			}
			if (RecordActivity.elapsedSeconds<1){
				timer.activity.showTooShortToast();
				timer.activity.recordButton.setText("开始录音");
				RecordActivity.state=RecordActivity.stateIdle;
				return;
			}
			timer.activity.recordButton.setText("重新录音");
			// Elapsed time is shown truncated, so 300.2 seconds reads 300.
			timer.activity.timeText.setText("录音时间："+(int)(RecordActivity.elapsedSeconds));
			timer.activity.pathText.setText("文件路径："+new File(Environment.getExternalStorageDirectory(),RecordActivity.dirPath+"/"+RecordActivity.fileName).getAbsolutePath());
			return;
		case 1:
			timer.activity.updateVolumeIcon();
			return;
		}
	}
}
