/*
 * Records microphone audio into one file through a MediaRecorder that start creates and stop
 * releases. The recorder field is the only shared state: it is non-null from start until stop, and
 * getAmplitude polls it from another thread. Call start, then stop, before starting again, because
 * start overwrites the field.
 */
package com.brivatec.audio;

import android.media.MediaRecorder;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * Records the microphone as AMR into one file. A relative path is taken under external storage.
 */
final class AudioRecorder {
	private MediaRecorder recorder;
	private final String path;

	AudioRecorder(String path) {
		// Resolved once here: "rec/a.amr" becomes "rec/a.amr" under the external storage
		// directory, while "/data/x.amr" is kept as given.
		this.path = new File(path).isAbsolute() ? path
				: new File(Environment.getExternalStorageDirectory(), path).getAbsolutePath();
	}

	void start() throws IOException {
		String state = Environment.getExternalStorageState();
		// Checked before any file work, so an unmounted card fails with the state name in the
		// message and no recorder is created.
		if (!state.equals(Environment.MEDIA_MOUNTED)) {
			throw new IOException("SD Card is not mounted.  It is " + state + ".");
		}
		File directory = new File(path).getParentFile();
		if (!directory.exists() && !directory.mkdirs()) {
			throw new IOException("Path to file could not be created.");
		}
		recorder = new MediaRecorder();
		// MediaRecorder needs this order: source, then format, then encoder and output file, then
		// prepare before start. Swapping these steps throws IllegalStateException.
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		recorder.setOutputFile(path);
		recorder.prepare();
		try {
			recorder.start();
		} catch (RuntimeException e) {
			// A microphone in use by another app fails here.
			throw new IOException("recording could not start", e);
		}
	}

	/**
	 * Also copes with a start that failed: the recorder is released either way.
	 */
	void stop() throws IOException {
		if (recorder == null) {
			return;
		}
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			throw new IOException("recording failed", e);
		} finally {
			recorder.release();
			// Nulling the field makes a second stop return at once and makes getAmplitude read 0.
			recorder = null;
		}
	}

	/**
	 * Read by the timer thread, which may race a stop on the UI thread: a stopped recorder reads 0.
	 */
	double getAmplitude() {
		// The local copy keeps the null check and the call on the same object even if stop clears
		// the field in between. A release that races the call surfaces as IllegalStateException,
		// which maps to 0.
		MediaRecorder current = recorder;
		try {
			return current != null ? current.getMaxAmplitude() : 0;
		} catch (IllegalStateException e) {
			return 0;
		}
	}
}
