// Stand-in for the iFlyTek speech SDK's SpeechSynthesizer (a cloud text-to-speech service and a
// speaker): startSpeaking "speaks" the text in STEPS equal parts, STEP_MS apart on the main Looper
// (all steps are scheduled at once, so a looper run to the end of its tasks hears the whole text):
// onSpeakBegin and onBufferProgress(100), then onSpeakProgress for each part, then onCompleted(null).
// pauseSpeaking holds the progress (onSpeakPaused), resumeSpeaking goes on (onSpeakResumed),
// stopSpeaking and destroy end it without a completion. A destroyed synthesizer speaks no more:
// startSpeaking then answers ERROR_DESTROYED and calls nothing back. No sound is made.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class SpeechSynthesizer {
	static final int STEPS = 10;
	static final long STEP_MS = 100;
	/** What startSpeaking answers once the synthesizer is destroyed (any code but 0 is a failure). */
	static final int ERROR_DESTROYED = 20999;

	private final Handler main = new Handler(Looper.getMainLooper());
	private String text;
	private SynthesizerListener listener;
	private int step, session;
	private boolean speaking, paused, destroyed;

	private final Runnable tick = new Runnable() {
		public void run() {
			SynthesizerListener l;
			int percent, begin, end;
			boolean done;
			synchronized (SpeechSynthesizer.this) {
				if (!speaking || paused) {
					return;
				}
				step++;
				l = listener;
				percent = step * 100 / STEPS;
				begin = text.length() * (step - 1) / STEPS;
				end = text.length() * step / STEPS;
				done = step == STEPS;
				if (done) {
					speaking = false;
				}
			}
			l.onSpeakProgress(percent, begin, end);
			if (done) {
				l.onCompleted(null);
			}
		}
	};

	private SpeechSynthesizer() {
	}

	/** Schedules the remaining steps, STEP_MS apart. */
	private void scheduleTicks() {
		for (int i = step + 1; i <= STEPS; i++) {
			main.postDelayed(tick, (i - step) * STEP_MS);
		}
	}

	public static SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
		SpeechSynthesizer synthesizer = new SpeechSynthesizer();
		synthesizer.main.post(new Runnable() {
			public void run() {
				listener.onInit(0);
			}
		});
		return synthesizer;
	}

	/** Voice, speed and the like; nothing is heard here, so they change nothing. */
	public boolean setParameter(String key, String value) {
		return true;
	}

	public synchronized int startSpeaking(final String text, final SynthesizerListener listener) {
		if (destroyed) {
			return ERROR_DESTROYED;
		}
		main.removeCallbacks(tick);
		this.text = text;
		this.listener = listener;
		step = 0;
		speaking = true;
		paused = false;
		final int mine = ++session;
		main.post(new Runnable() {
			public void run() {
				synchronized (SpeechSynthesizer.this) {
					if (session != mine || !speaking) {
						return;
					}
				}
				listener.onSpeakBegin();
				// Buffering is reported once, already at 100, where the SDK reports it in stages
				// as the audio arrives.
				listener.onBufferProgress(100, 0, text.length(), null);
			}
		});
		scheduleTicks();
		return 0;
	}

	public void pauseSpeaking() {
		final SynthesizerListener l;
		synchronized (this) {
			if (!speaking || paused) {
				return;
			}
			paused = true;
			main.removeCallbacks(tick);
			l = listener;
		}
		main.post(new Runnable() {
			public void run() {
				l.onSpeakPaused();
			}
		});
	}

	public void resumeSpeaking() {
		final SynthesizerListener l;
		synchronized (this) {
			if (!speaking || !paused) {
				return;
			}
			paused = false;
			scheduleTicks();
			l = listener;
		}
		main.post(new Runnable() {
			public void run() {
				l.onSpeakResumed();
			}
		});
	}

	public synchronized void stopSpeaking() {
		session++;
		speaking = false;
		paused = false;
		main.removeCallbacks(tick);
	}

	public synchronized boolean isSpeaking() {
		return speaking;
	}

	public synchronized boolean destroy() {
		stopSpeaking();
		destroyed = true;
		return true;
	}
}
