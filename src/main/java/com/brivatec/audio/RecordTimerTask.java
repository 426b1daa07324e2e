/*
 * Counts one take from zero: every 200 ms sleep adds 0.2 to RecordActivity.elapsedSeconds, samples
 * the recorder's amplitude and posts message 1. Once the total reaches a non-zero maxSeconds, it
 * posts message 0 instead, and it keeps looping until state leaves stateRecording.
 */
package com.brivatec.audio;

import android.os.Handler;

final class RecordTimerTask implements Runnable{
	final RecordActivity activity;
	Handler handler;
	RecordTimerTask(RecordActivity activity) {
		this.activity=activity;
		handler=new RecordTimerHandler(this);
	}
	
	@Override
    public final void run() {
    	RecordActivity.elapsedSeconds=0;
        while(RecordActivity.state==RecordActivity.stateRecording){
        	
        	if(RecordActivity.elapsedSeconds>=RecordActivity.maxSeconds&&RecordActivity.maxSeconds!=0){
        		handler.sendEmptyMessage(0);
        	}else{
        		
        		try {        			
					Thread.sleep(200);
					RecordActivity.elapsedSeconds=(float) (RecordActivity.elapsedSeconds+0.2);
					// Checked again after the sleep, because a release during the sleep may
					// already have stopped the recorder.
					if(RecordActivity.state==RecordActivity.stateRecording){
						RecordActivity.amplitude=activity.recorder.getAmplitude();
						handler.sendEmptyMessage(1);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
        	}    		
        }
    }
}
