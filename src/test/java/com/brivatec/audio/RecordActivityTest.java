/*
 * Drives RecordActivity under Robolectric with touch events on the record button. The tests check
 * the shadow MediaRecorder and MediaPlayer, the dialogs and toasts shown, and the result codes
 * returned. RecordActivity keeps its state in statics, so setUp resets them before every screen is
 * built, and the After method lets the recording timer end. Every test starts from an intent
 * carrying the file name, directory and output path; the fixed file name keeps the expected path
 * predictable.
 */
package com.brivatec.audio;

import static com.brivatec.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brivatec.meguide.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

/** RecordActivity as the footprint editor starts it (RecordCallback's extras). */
@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest {
	/**
	 * The full path under shadow external storage where the recording is expected to be written.
	 */
	String output;
	ActivityController<RecordActivity> controller;
	RecordActivity activity;
	Button record;

	@Before
	public void setUp() {
		// state, elapsedSeconds and playing are static, so values left by an earlier test would
		// otherwise carry into this one.
		RecordActivity.state = RecordActivity.stateIdle;
		RecordActivity.elapsedSeconds = 0;
		RecordActivity.playing = false;
		// Mounted storage lets the recorder start; aRecorderThatCannotStartLeavesTheButtonIdle
		// unmounts it to test the opposite case.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File dir = new File(Environment.getExternalStorageDirectory() + "/brivatec/audiorecorder");
		output = new File(dir, "20240501-101500.amr").getPath();
		Intent intent = new Intent().putExtra("file", "20240501-101500.amr")
				.putExtra("dir", "/brivatec/audiorecorder").putExtra(MediaStore.EXTRA_OUTPUT, output);
		// setup() creates, starts, resumes and shows the activity, so its views can be touched
		// right away.
		controller = Robolectric.buildActivity(RecordActivity.class, intent).setup();
		activity = controller.get();
		record = (Button) activity.findViewById(R.id.audio_record);
	}

	@After
	public void letTheTimerEnd() throws Exception {
		// a test that failed while recording would otherwise wait here for the 300 s limit
		RecordActivity.state = RecordActivity.stateIdle;
		// timerThread is private, so it is read by reflection; join returns once the timer has
		// stopped.
		Field field = RecordActivity.class.getDeclaredField("timerThread");
		field.setAccessible(true);
		Thread timer = (Thread) field.get(activity);
		if (timer != null) {
			timer.join();
		}
	}

	void touch(int action) {
		// A touch at (5, 5) with all times at 0; calls differ only in the action.
		record.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 5, 5, 0));
	}

	String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	MediaRecorder mediaRecorder() throws Exception {
		// recorder is a private field of AudioRecorder, read by reflection from activity.recorder.
		Field field = AudioRecorder.class.getDeclaredField("recorder");
		field.setAccessible(true);
		return (MediaRecorder) field.get(activity.recorder);
	}

	@Test
	public void holdToRecordThenPlayAndConfirm() throws Exception {
		touch(MotionEvent.ACTION_DOWN);
		// Pressing shows a volume dialog; it is kept so the test can check that it closes on
		// release.
		Dialog volume = ShadowDialog.getLatestDialog();
		assertTrue(volume.isShowing());
		ShadowMediaRecorder recorder = shadowOf(mediaRecorder());
		assertEquals(output, recorder.getOutputPath());
		assertEquals(MediaRecorder.AudioSource.MIC, recorder.getAudioSource());
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
		// Pumps the main looper in real time until at least minSeconds have been counted, so the
		// release counts as long enough.
		waitFor("a second of recording", () -> RecordActivity.elapsedSeconds >= RecordActivity.minSeconds);

		touch(MotionEvent.ACTION_UP);
		assertFalse(volume.isShowing());
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
		assertEquals("重新录音", record.getText().toString());
		// The pattern allows one digit from 1 to 9, so a recording of 10 seconds or more would not
		// match.
		assertTrue(text(R.id.audio_luyin_time).matches("录音时间：[1-9]"));
		assertEquals("文件路径：" + new File(output).getAbsolutePath(), text(R.id.audio_luyin_path));

		// Registers a 400 ms clip with no preparation delay for the recorded file, so the shadow
		// player can play it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("file://" + output),
				new ShadowMediaPlayer.MediaInfo(400, 0));
		Button play = (Button) activity.findViewById(R.id.audio_player);
		play.performClick();
		assertEquals("正在播放", play.getText().toString());
		// 500 ms of looper time runs past the end of the 400 ms clip, so completion has already
		// reset the button and playing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertNotEquals("正在播放", play.getText().toString());
		assertFalse(RecordActivity.playing);

		activity.findViewById(R.id.audio_enter).performClick();
		// -1 is Activity.RESULT_OK.
		assertEquals(-1, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
	}

	/** A release before a second has passed refuses the recording. */
	@Test
	public void tooShortARecordingIsRefused() {
		touch(MotionEvent.ACTION_DOWN);
		touch(MotionEvent.ACTION_UP);
		// The toast uses a custom view, and its child at index 1 holds the message.
		TextView message = (TextView) ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(1);
		assertEquals("时间太短   录音失败", message.getText().toString());
		assertEquals("开始录音", record.getText().toString());
		assertEquals(RecordActivity.stateIdle, RecordActivity.state);
		// An empty path text shows that no recording was kept.
		assertEquals("", text(R.id.audio_luyin_path));
	}

	/** Storage that is not mounted: the recorder cannot start, so the button stays idle. */
	@Test
	public void aRecorderThatCannotStartLeavesTheButtonIdle() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		touch(MotionEvent.ACTION_DOWN);
		// state is read between press and release and must still be idle.
		int state = RecordActivity.state;
		touch(MotionEvent.ACTION_UP);
		assertEquals(RecordActivity.stateIdle, state);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** Each play has its own player; closing the screen ends playback and recording. */
	@Test
	public void playersAndTheRecorderEndWithTheScreen() throws Exception {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("file://" + output),
				new ShadowMediaPlayer.MediaInfo(400, 0));
		Button play = (Button) activity.findViewById(R.id.audio_player);
		play.performClick();
		// After three clicks, the first player must be released (state END), and the player
		// present then is kept as second.
		MediaPlayer first = activity.player;
		play.performClick();
		play.performClick();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		MediaPlayer second = activity.player;
		touch(MotionEvent.ACTION_DOWN);
		MediaRecorder recorder = mediaRecorder();
		// Tearing the screen down must release both the current player and the recorder that the
		// press started.
		controller.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(second).getState());
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());

		// A new screen built from the same intent must still be able to play and record after the
		// earlier teardown.
		activity = Robolectric.buildActivity(RecordActivity.class, activity.getIntent()).setup().get();
		play = (Button) activity.findViewById(R.id.audio_player);
		play.performClick();
		assertEquals("正在播放", play.getText().toString());
		record = (Button) activity.findViewById(R.id.audio_record);
		touch(MotionEvent.ACTION_DOWN);
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(mediaRecorder()).getState());
		// Ends the recording started on the new screen.
		touch(MotionEvent.ACTION_UP);
	}

	@Test
	public void cancelAndBackReturnTheCancelCode() {
		activity.findViewById(R.id.audio_cancel).performClick();
		// 0xFFFF (65535) is the cancel code; the back key below must return the same code.
		assertEquals(0xFFFF, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());

		// A fresh screen is built because the first one is already finishing.
		RecordActivity other = Robolectric.buildActivity(RecordActivity.class, activity.getIntent()).setup().get();
		// onKeyDown is called directly with a back-key press.
		other.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(0xFFFF, shadowOf(other).getResultCode());
		assertTrue(other.isFinishing());
	}
}
