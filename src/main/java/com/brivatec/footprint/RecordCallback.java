/*
 * Starts audio capture or library selection for the edit activity's add-audio action. Recording
 * needs mounted external storage: it creates the recorder directory, names the file from the
 * current time, stores the full path in activity.audioPath and starts RecordActivity for request
 * code 25. The library option starts AudioBucketActivity for request code 37. Both results return
 * to the edit activity's onActivityResult.
 */
package com.brivatec.footprint;

import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.widget.Toast;

import com.brivatec.audio.RecordActivity;
import com.brivatec.media.AudioBucketActivity;
import com.brivatec.media.DialogActionListener;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

/**
 * Actions for the add-audio dialog: one records a new clip, the other opens the audio library.
 */
final class RecordCallback implements DialogActionListener {
    final EditAudioClickListener parent;

	RecordCallback(EditAudioClickListener editAudioClickListener) {
		parent = editAudioClickListener;
	}

	@Override
	public final void onRecordSelected() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// 检测是否有存储卡 
			File directory = new File(Environment.getExternalStorageDirectory() 
				+ "/brivatec/audiorecorder"); 
			if (!directory.exists()) {
				directory.mkdirs(); 
			} 
			final Intent intent = new Intent(parent.activity, RecordActivity.class); 
			Calendar c = Calendar.getInstance(Locale.CHINA); 
			// DateFormat's "hh" is the 12-hour hour, so 14:05:09 gives 020509 in the time part,
			// and the name ends in .amr.
			final String filename = DateFormat.format("yyyyMMdd-hhmmss", c) + ".amr"; 
			final File file = new File(directory, filename); 
			parent.activity.audioPath = file.getPath();
			file.getParent(); 
			// The recorder gets the bare file name and the directory relative to external storage,
			// while EXTRA_OUTPUT carries the full path.
			intent.putExtra("file", filename); 
			intent.putExtra("dir", "/brivatec/audiorecorder");
			intent.putExtra(MediaStore.EXTRA_OUTPUT, 
					parent.activity.audioPath); 
			parent.activity.startActivityForResult(intent, 25); 
       } else { 
    	   Toast.makeText(parent.activity, "没有储存卡", Toast.LENGTH_LONG).show(); 
       }	
	}

	@Override
	public final void onLibrarySelected() {
		Intent intent = new Intent(parent.activity, AudioBucketActivity.class);
		parent.activity.startActivityForResult(intent, 37);
		
	}
}
