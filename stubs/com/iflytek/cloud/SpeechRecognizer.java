// Stand-in for the iFlyTek speech SDK's SpeechRecognizer (a microphone and a cloud dictation service):
// the "spoken" words are the text last given to setSpokenText (by a test). A person says a thing once:
// the next startListening delivers, through the main Looper, onBeginOfSpeech, then onEndOfSpeech and
// that text as the last RecognizerResult; every listening after that, until a new text is set, hears
// silence and gets the error 10118 "no speech".
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SpeechRecognizer {
	private static String spokenText;

	private final Handler main = new Handler(Looper.getMainLooper());
	private Runnable session;

	private SpeechRecognizer() {
	}

	/** What the user says into the microphone next, once; null = silence. */
	public static synchronized void setSpokenText(String text) {
		spokenText = text;
	}

	public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
		SpeechRecognizer recognizer = new SpeechRecognizer();
		recognizer.main.post(new Runnable() {
			public void run() {
				listener.onInit(0);
			}
		});
		return recognizer;
	}

	/** Language, accent, pauses and the like; the spoken text is given whole, so they change nothing. */
	public boolean setParameter(String key, String value) {
		return true;
	}

	public synchronized int startListening(final RecognizerListener listener) {
		final String text;
		synchronized (SpeechRecognizer.class) {
			text = spokenText;
			spokenText = null;
		}
		main.removeCallbacks(session);
		// The session never calls onVolumeChanged or onEvent, where the SDK reports the microphone
		// volume through onVolumeChanged while it records.
		session = new Runnable() {
			public void run() {
				listener.onBeginOfSpeech();
				if (text == null) {
					listener.onError(new SpeechError(10118, "no speech"));
					return;
				}
				listener.onEndOfSpeech();
				listener.onResult(new RecognizerResult(toJson(text)), true);
			}
		};
		main.post(session);
		return 0;
	}

	/** Ends recording; what was said is still recognised and delivered. */
	public void stopListening() {
	}

	public synchronized boolean destroy() {
		main.removeCallbacks(session);
		return true;
	}

	private static String toJson(String text) {
		try {
			JSONObject word = new JSONObject().put("w", text);
			JSONObject ws = new JSONObject().put("cw", new JSONArray().put(word));
			return new JSONObject().put("sn", 1).put("ls", true).put("ws", new JSONArray().put(ws)).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
