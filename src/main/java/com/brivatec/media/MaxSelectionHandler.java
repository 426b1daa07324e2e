/*
 * Runs on the handler's looper. For message what 0 it shows a toast saying at most 4 images may be
 * picked, and it ignores other codes.
 */
package com.brivatec.media;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class MaxSelectionHandler extends Handler {
	
	final MediaGridActivity activity;
	
	MaxSelectionHandler(MediaGridActivity act) {
		activity = act;
	}

	@Override public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			Toast.makeText(activity, "最多选择4张图片",
					400).show();
			break;
		}
	};

}
