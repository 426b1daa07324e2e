/*
 * Exercises the two narration control threads against a main-looper handler that is given to them
 * as the screen's handler, and records each message as a "cmd/value" string in a list the tests
 * poll. Both threads read intros from the static OfflineDataLoader.introTasks, so that list is
 * copied when the test object is built, cleared before each test and restored afterwards. Both
 * threads keep their handler and instance in static fields, which the tests reach by reflection to
 * drain pending work or to reset a thread to its never-started state.
 */
package com.brivatec.meguide;

import static com.brivatec.TestBackend.waitFor;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.brivatec.TestBackend;
import com.brivatec.cache.OfflineDataLoader;
import com.brivatec.cache.ScenicBase;
import com.iflytek.extend.iFlyTekTtsCtrlThread;
import com.iflytek.extend.iFlyTekTtsIntroCtrlThread;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The reading threads: list starts and restarts, as the screen that owns them asks. */
@RunWith(RobolectricTestRunner.class)
public class TtsThreadsTest {
	/**
	 * The list is copied during construction, before setUp clears it, so tearDown can put the
	 * shared intros back for later tests.
	 */
	private final List<ScenicBase> saved = new ArrayList<ScenicBase>(OfflineDataLoader.introTasks);
	/** What the screen was told: "49/isPlay" (ready or not) and "50/index" (intro read to its end). */
	private final List<String> told = new ArrayList<String>();
	private final Handler ui = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			Bundle b = msg.getData();
			// Command 49 carries isPlay and every other command carries IntroListIndex, so a 49
			// with 0 is recorded as "49/0" and a 50 with index 0 as "50/0".
			told.add(b.getInt("cmd") + "/" + b.getInt(b.getInt("cmd") == 49 ? "isPlay" : "IntroListIndex"));
		}
	};
	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		OfflineDataLoader.introTasks.clear();
	}

	@After
	public void tearDown() {
		OfflineDataLoader.introTasks.clear();
		OfflineDataLoader.introTasks.addAll(saved);
	}

	/**
	 * The intro text is a fixed string, so these tests vary only routeSeq.
	 */
	private static ScenicBase intro(int routeSeq) {
		ScenicBase spot = new ScenicBase();
		spot.routeSeq = routeSeq;
		spot.content = "中山陵";
		return spot;
	}

	@Test
	public void textThreadStartsAtOnceSkipsCommandsWithoutAScreenAndSpeaksAfterARestart() throws Exception {
		// a list start right after the first Initial, with no intros yet
		iFlyTekTtsCtrlThread tts = iFlyTekTtsCtrlThread.Initial(activity, ui);
		tts.startTTSList();
		waitFor("not ready", () -> told.contains("49/0"));

		// with no screen to tell, the command is dropped and the thread lives on
		iFlyTekTtsCtrlThread.Initial(activity, null);
		tts.startTTSList();
		// The handler is a static field, so get(null) reads it without an instance.
		Field handler = iFlyTekTtsCtrlThread.class.getDeclaredField("ttsHandler");
		handler.setAccessible(true);
		// Draining the static handler runs the command queued while no screen was set, before the
		// same thread object is destroyed and started again.
		TestBackend.drain((Handler) handler.get(null));

		// destroyed with its screen, then started again: a new synthesizer reads the intro
		tts.destroy();
		iFlyTekTtsCtrlThread.Initial(activity, ui);
		OfflineDataLoader.introTasks.add(intro(1));
		tts.startTTSListIndex(0);
		waitFor("the intro read to its end", () -> told.contains("50/0"));
	}

	@Test
	public void introThreadStartsAtOnceAndANotReadyOnlyIntroIsNotRead() throws Exception {
		// as at its first Initial: no thread yet
		Field instance = iFlyTekTtsIntroCtrlThread.class.getDeclaredField("mInstance");
		Field handler = iFlyTekTtsIntroCtrlThread.class.getDeclaredField("ttsHandler");
		instance.setAccessible(true);
		handler.setAccessible(true);
		// Quits the leftover looper before the fields are nulled, so a thread from an earlier test
		// stops instead of running on unreachable.
		if (handler.get(null) != null) {
			((Handler) handler.get(null)).getLooper().quitSafely();
		}
		instance.set(null, null);
		handler.set(null, null);

		// A routeSeq of -1 makes this the only intro queued; the screen should hear 49/0 rather
		// than a read-to-end message.
		OfflineDataLoader.introTasks.add(intro(-1));
		iFlyTekTtsIntroCtrlThread.Initial(activity, ui).startTTSList();
		waitFor("not ready", () -> told.contains("49/0"));
	}
}
