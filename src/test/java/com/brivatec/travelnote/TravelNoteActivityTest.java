/*
 * Tests the travel note screen against TestBackend's local server. The screen opens with a list of
 * footprint ids in the DataList extra and shows a progress dialog while it asks the server to make
 * a note, then loads the note's edit page in its static WebView. The first test logs in and
 * creates a footprint through the same HTTP API, then checks the stored note, the page URL, the
 * confirm dialog, the JavaScript toast bridge and back navigation. The second checks that a
 * request failing on the network, or refused by the server, still closes the dialog.
 */
package com.brivatec.travelnote;

import static com.brivatec.TestBackend.post;
import static com.brivatec.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.brivatec.TestBackend;
import com.brivatec.cache.AppConfig;
import com.brivatec.cache.OfflineDataLoader;

import backend.BackendServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class TravelNoteActivityTest {
	private BackendServer backend;

	@Before
	public void setUp() throws Exception {
		backend = TestBackend.start();
	}

	/**
	 * Puts the ids into the DataList extra as an ArrayList and takes the screen through its full
	 * setup.
	 */
	private static TravelNoteActivity open(Integer... footprints) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TravelNoteActivity.class)
				.putExtra("DataList", new ArrayList<Integer>(Arrays.asList(footprints)));
		return Robolectric.buildActivity(TravelNoteActivity.class, intent).setup().get();
	}

	@Test
	public void makesTheNoteFromTheChosenFootprintsThenOpensItsEditPage() throws Exception {
		backend.addUser("traveller", "secret88");
		String token = post("/app/do/login", "uname", "traveller", "pwd", AppConfig.encryptPassword("traveller", "secret88"))
				.getJSONObject("response").getString("access_token");
		int footprint = post("/app/do/FootPrint", "access_token", token, "do", "insert", "querys", "{\"title\":\"中山陵\"}")
				.getJSONObject("response").getInt("id");
		// The screen sends the static access token, so setting it makes the request run as the
		// user created above.
		OfflineDataLoader.accessToken = token;

		TravelNoteActivity note = open(footprint);
		assertEquals(note.progressDialog, ShadowDialog.getLatestDialog());
		// The WebView is read from a static field on the screen, after setup has created it.
		WebView webView = TravelNoteActivity.webView;
		ShadowWebView web = shadowOf(webView);
		waitFor("the edit page", () -> web.getLastLoadedUrl() != null);
		assertFalse(note.progressDialog.isShowing());

		List<Map<String, Object>> notes = backend.travelNotes("traveller");
		assertEquals(1, notes.size());
		// The new note gets a default title and holds exactly the one chosen footprint.
		assertEquals("标题", notes.get(0).get("title"));
		assertEquals(Arrays.asList(footprint), notes.get(0).get("footprints"));
		// The edit URL joins the base URL, the token, do=edit and the id the server gave the new
		// note.
		assertEquals(AppConfig.baseUrl + "/meguide/travel?access_token=" + token + "&do=edit&id=" + notes.get(0).get("id"),
				web.getLastLoadedUrl());

		// the edit page's confirm dialog and toast
		JsResult confirm = new JsResult(result -> { });
		web.getWebChromeClient().onJsConfirm(webView, web.getLastLoadedUrl(), "保存游记？", confirm);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("保存游记？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(confirm.getResult());
		assertTrue(JsToastBridge.class.getMethod("showToast", String.class).isAnnotationPresent(JavascriptInterface.class));
		((JsToastBridge) web.getJavascriptInterface("Android")).showToast("已保存");
		assertEquals("已保存", ShadowToast.getTextOfLatestToast());

		// With no page history, back leaves the screen instead of navigating inside the WebView.
		web.setCanGoBack(false);
		note.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(note.isFinishing());
	}

	@Test
	public void aFailedRequestClosesTheWaitDialog() {
		String server = AppConfig.baseUrl;
		// A base URL that nothing answers makes the request fail; the finally block restores it so
		// later requests reach the server again.
		AppConfig.baseUrl = "http://127.0.0.1:9";
		try {
			TravelNoteActivity note = open(1);
			assertEquals(note.progressDialog, ShadowDialog.getLatestDialog());
			waitFor("the failure", () -> !note.progressDialog.isShowing());
		} finally {
			AppConfig.baseUrl = server;
		}

		// the server refuses the token: its reply has no note id
		OfflineDataLoader.accessToken = "expired";
		TravelNoteActivity refused = open(1);
		waitFor("the refusal", () -> !refused.progressDialog.isShowing());
	}
}
