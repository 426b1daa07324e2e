/*
 * Tests the question screen against TestBackend: typed or spoken questions add answer cards to a
 * LinearLayout. Those cards hold a text, link or list answer, and text answers are read aloud. ask
 * types a question, sends it with the keyboard's send action and waits until a new card arrives.
 * The remaining tests cover the microphone lock, an empty question and hold-to-talk, which must
 * ask the spoken question exactly once. Each test builds a visible activity and tearDown destroys
 * it.
 */
package com.brivatec.meguide;

import static com.brivatec.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brivatec.TestBackend;
import com.iflytek.cloud.SpeechRecognizer;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MeGuideQuestionListActivityTest {
	private ActivityController<MeGuideQuestionListActivity> controller;
	private MeGuideQuestionListActivity activity;
	/**
	 * Container of the answer cards; each question adds one child.
	 */
	private LinearLayout answers;

	@Before
	public void setUp() throws Exception {
		TestBackend.start();
		controller = Robolectric.buildActivity(MeGuideQuestionListActivity.class).setup();
		activity = controller.get();
		answers = (LinearLayout) activity.findViewById(R.id.meguide_question_list_activity_contentview);
	}

	@After
	public void tearDown() {
		controller.pause().stop().destroy();
	}

	private static String text(View card, int id) {
		return ((TextView) card.findViewById(id)).getText().toString();
	}

	/** Types the question and presses the keyboard's send key; returns its answer card. */
	private View ask(String question) {
		EditText input = (EditText) activity.findViewById(R.id.meguide_question_list_activity_edittext);
		input.setText(question);
		input.onEditorAction(EditorInfo.IME_ACTION_SEND);
		// The count is read after sending, so this relies on the answer arriving later and not
		// during onEditorAction.
		int before = answers.getChildCount();
		waitFor("the answer to " + question, () -> answers.getChildCount() > before);
		View card = answers.getChildAt(before);
		// Each card repeats the question it answers.
		assertEquals(question, text(card, R.id.auto_question_info));
		return card;
	}

	@Test
	public void typedQuestionsGetTextLinkAndListAnswersReadAloud() {
		// The option button switches between the hold-to-talk button and the text input.
		View toggle = activity.findViewById(R.id.meguide_question_list_activity_option);
		toggle.performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.meguide_question_list_activity_edittext).getVisibility());
		assertEquals(View.INVISIBLE,
				activity.findViewById(R.id.meguide_question_list_activity_miguide_button).getVisibility());

		View card = ask("中山陵");
		assertTrue(text(card, R.id.auto_answer_text).startsWith("中山陵，钟山风景区的中山陵"));
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.question_hint_rl).getVisibility());
		// A text answer starts the synthesizer at once.
		assertTrue(activity.synthesizer.isSpeaking());
		// Waits for the toast shown when the reading ends before asking the next question.
		waitFor("the end of the reading", () -> "播放完成".equals(ShadowToast.getTextOfLatestToast()));

		card = ask("南京市的酒店");
		assertEquals("为您打开南京市酒店预订", text(card, R.id.auto_answer_text));
		// A link answer carries the hotel page URL for city 890.
		assertTrue(text(card, R.id.auto_answer_url).endsWith("/hotel?city=890"));

		// a list answer: one row per ticket, each with its icon (from the cache the second time)
		for (int time = 0; time < 2; time++) {
			card = ask("南京市的门票多少钱");
			assertEquals("为您找到3条门票信息", text(card, R.id.auto_answer_text));
			ListView list = (ListView) card.findViewById(R.id.auto_answer_list);
			// Rows appear only after the list lays out, so their count is polled.
			waitFor("the ticket rows", () -> list.getChildCount() == 3);
			View row = list.getChildAt(0);
			assertEquals("中山陵门票", text(row, R.id.auto_answer_name));
			assertEquals("免费", text(row, R.id.auto_answer_price));
			assertTrue(text(row, R.id.auto_answer_url).contains("/ticket?type=scenic&id=101"));
			ImageView icon = (ImageView) row.findViewById(R.id.auto_answer_icon);
			waitFor("the ticket icon", () -> icon.getDrawable() instanceof BitmapDrawable);
		}
		// a row reused for an item without a picture shows the placeholder, not the last picture
		ListView list = (ListView) card.findViewById(R.id.auto_answer_list);
		MultiAnswerListAdapter adapter = (MultiAnswerListAdapter) list.getAdapter();
		((PriceAnswerItem) adapter.getItem(1)).icon = null;
		// Passes row 0, which already shows a picture, as the convertView, so getView must replace
		// that picture rather than keep it.
		ImageView icon = (ImageView) adapter.getView(1, list.getChildAt(0), list).findViewById(R.id.auto_answer_icon);
		// Without an icon the row falls back to the size_120_80 drawable.
		assertEquals(R.drawable.size_120_80, shadowOf(icon.getDrawable()).getCreatedFromResId());

		// Toggling again brings back the hold-to-talk button.
		toggle.performClick();
		assertEquals(View.VISIBLE,
				activity.findViewById(R.id.meguide_question_list_activity_miguide_button).getVisibility());
	}

	@Test
	public void theScreenKeepsTheMicrophoneFromOtherThreads() throws InterruptedException {
		// A one-element array lets the lambda store its result. join() makes sure it is written
		// before the check.
		boolean[] reserved = { true };
		Thread other = new Thread(() -> reserved[0] = BrivatecApp.micLock.acquire(200));
		other.start();
		other.join();
		// While the screen is open, acquire from another thread returns false.
		assertFalse(reserved[0]);
	}

	@Test
	public void anEmptyQuestionAsksNothing() {
		activity.findViewById(R.id.meguide_question_list_activity_option).performClick();
		EditText input = (EditText) activity.findViewById(R.id.meguide_question_list_activity_edittext);
		// An empty question must add no card and record no question.
		input.setText("");
		input.onEditorAction(EditorInfo.IME_ACTION_SEND);
		assertEquals(0, answers.getChildCount());
		assertTrue(activity.questions.isEmpty());
	}

	@Test
	public void holdToTalkAsksTheSpokenQuestion() {
		// Makes the screen's prompt sounds end quickly.
		MeguideTests.playSounds();
		// The fake recognizer will hear this text.
		SpeechRecognizer.setSpokenText("玄武湖");
		View talk = activity.findViewById(R.id.meguide_question_list_activity_miguide_button);
		// A press at (0, 0) starts listening and shows the voice dialog.
		talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		waitFor("the voice dialog", () -> activity.speechHelper.isShowing());
		waitFor("the spoken question's answer", () -> answers.getChildCount() > 0);
		// Releasing the button closes the dialog.
		talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		assertFalse(activity.speechHelper.isShowing());
		// Runs the main looper one more second so a late second delivery of the same result would
		// show up as a second card.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		// said once, asked once
		assertEquals("玄武湖", activity.questionText);
		assertEquals(1, answers.getChildCount());
		View card = answers.getChildAt(0);
		assertEquals("玄武湖", text(card, R.id.auto_question_info));
		assertTrue(text(card, R.id.auto_answer_text).startsWith("玄武湖，城中的皇家园林玄武湖"));
	}
}
