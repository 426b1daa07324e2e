/*
 * Handles messages for the audio grid; what 0, sent when the selection cap is hit, shows a toast,
 * and any other code is ignored.
 */
package com.brivatec.media;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class AudioGridHandler extends Handler {
	
	final AudioGridActivity activity;
	
	AudioGridHandler(AudioGridActivity act) {
		activity = act;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			Toast.makeText(activity, "最多选择4张图片", 400).show();
			break;
		default:
			break;
		}
	}
}
