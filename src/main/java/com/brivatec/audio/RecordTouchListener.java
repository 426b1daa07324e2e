/*
 * Press-and-hold recording. Touching down deletes the old file, starts a new AudioRecorder on
 * relativePath, shows the volume dialog and starts the timer thread. Lifting up stops the
 * recorder, then either discards a take shorter than minSeconds with a toast or shows its length
 * and path. The state checks stop a second press during a take, or a release after the timer has
 * already ended it, from acting twice.
 */
package com.brivatec.audio;

import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.IOException;

final class RecordTouchListener implements View.OnTouchListener{
	final RecordActivity activity;
	RecordTouchListener(RecordActivity activity) {
		this.activity=activity;
	}
	@Override
	public final boolean onTouch(View v, MotionEvent event){
		switch (event.getAction()){
		case MotionEvent.ACTION_DOWN:
			if (RecordActivity.state==RecordActivity.stateRecording){
				return false;
			}
			RecordActivity.deleteRecordingFile();
			activity.recorder=new AudioRecorder(RecordActivity.relativePath);
			// State is set before the timer starts, because the timer loop runs only while state
			// is stateRecording.
			RecordActivity.state=RecordActivity.stateRecording;
			activity.showRecordDialog();
			try {
				activity.recorder.start();
			} catch (IOException e) {
				e.printStackTrace();
				// A recorder that could not start leaves the button idle, without dialog or timer.
				RecordActivity.state=RecordActivity.stateIdle;
				activity.recordDialog.dismiss();
				return false;
			}			
			activity.startTimer();			
			break;
		case MotionEvent.ACTION_UP:
			if (RecordActivity.state!=RecordActivity.stateRecording){
				return false;
			}
			// Switching state first ends the timer loop and turns any later cap message in
			// RecordTimerHandler into a no-op.
			RecordActivity.state=RecordActivity.stateStopped;
			if (activity.recordDialog.isShowing()){
				activity.recordDialog.dismiss();
			}
			try {
				activity.recorder.stop();
				RecordActivity.amplitude=0;
			} catch (IOException e){
				e.printStackTrace();
			}
			if (RecordActivity.elapsedSeconds<RecordActivity.minSeconds){
				activity.showTooShortToast();
				activity.recordButton.setText("开始录音");
				RecordActivity.state=RecordActivity.stateIdle;
				return false;
			}
			activity.recordButton.setText("重新录音");
			activity.timeText.setText("录音时间："+(int)(RecordActivity.elapsedSeconds));
			activity.pathText.setText("文件路径："+new File(Environment.getExternalStorageDirectory(),RecordActivity.dirPath+"/"+RecordActivity.fileName).getAbsolutePath());
			break;
		}
		// Every event, handled or not, returns false, so the listener never marks the touch as
		// consumed.
		return false;
	}
}
