/*
 * Calls ResponseParser's static parsers on replies fetched from the test backend, or on hand-built
 * JSON. It checks their integer return codes and what they store in OfflineDataLoader's statics:
 * the update session, the access token, the spots' package paths and their images. Some tests
 * change the server between calls, by publishing an update or adding a user, so the same request
 * is parsed before and after. The offline test also downloads a package to external storage,
 * rebuilds the spot list from it, and then overwrites the file.
 */
package com.brivatec.cache;

import static com.brivatec.TestBackend.post;
import static com.brivatec.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.brivatec.TestBackend;
import com.brivatec.loader.NetDataLoader;
import com.brivatec.meguide.BrivatecApp;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/** The parsers' return codes on the stand-in's replies, and on replies that lack what they need. */
@RunWith(RobolectricTestRunner.class)
public class ResponseParserTest {
	private backend.BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = TestBackend.start();
		// External storage is reported mounted because the offline package is saved to it and read
		// back from it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Cleared so that updateInfo can see that a refused check stores no session.
		OfflineDataLoader.userSession = null;
	}

	@Test
	public void updateInfo() throws Exception {
		String key = "parser_test_key";
		// The parser returns -100 when the server has no release for the key, and -1 both for an
		// empty key and for a 0000 status with no response body.
		assertEquals(-100, ResponseParser.parseUpdateInfo(post("/app/update/checkUpdate", "appKey", key)));
		assertNull(OfflineDataLoader.userSession);
		assertEquals(-1, ResponseParser.parseUpdateInfo(post("/app/update/checkUpdate", "appKey", "")));
		assertEquals(-1, ResponseParser.parseUpdateInfo(new JSONObject("{\"status\":\"0000\"}")));

		server.publishUpdate(key, "3.1", "说明");
		assertEquals(0, ResponseParser.parseUpdateInfo(post("/app/update/checkUpdate", "appKey", key)));
		assertEquals("3.1", OfflineDataLoader.userSession.version);
		assertEquals("说明", OfflineDataLoader.userSession.description);
		assertTrue(OfflineDataLoader.userSession.size > 0);
	}

	@Test
	public void accessToken() throws Exception {
		server.addUser("parser@test.com", "secret1");
		// The password is sent encrypted together with the user name, the way the login screen
		// sends it.
		JSONObject login = post("/app/do/login", "uname", "parser@test.com", "pwd",
				AppConfig.encryptPassword("parser@test.com", "secret1"));
		assertEquals("0000", login.getString("status"));
		String refresh = login.getJSONObject("response").getString("refresh_token");
		// A known old value, so a refused relogin can be seen to leave the token untouched.
		OfflineDataLoader.accessToken = "old";

		// An unknown refresh token is refused with -2 and the token stays old; a 0000 reply
		// without a response gives -1; only the real refresh token gives 0 and a token the member
		// centre then accepts.
		assertEquals(-2, ResponseParser.parseAccessToken(post("/app/do/relogin", "uname", "parser@test.com",
				"refresh_token", "unknown")));
		assertEquals("old", OfflineDataLoader.accessToken);
		assertEquals(-1, ResponseParser.parseAccessToken(new JSONObject("{\"status\":\"0000\",\"msg\":\"\"}")));
		assertEquals(0, ResponseParser.parseAccessToken(post("/app/do/relogin", "uname", "parser@test.com",
				"refresh_token", refresh)));
		assertEquals("0000", post("/app/member/center", "do", "showMe", "access_token", OfflineDataLoader.accessToken)
				.getString("status"));

		// the worker tells the screen to log in again only when the relogin is refused
		assertNull(reloginReply(post("/app/do/relogin", "uname", "parser@test.com", "refresh_token", refresh)));
		// The refresh token used above still works on this second relogin, which is why the call
		// before this one gets no warning.
		assertEquals("relogin", reloginReply(post("/app/do/relogin", "uname", "parser@test.com",
				"refresh_token", "unknown")));
	}

	/** The "warning" the worker's dispatcher sends the screen with its cmd 43 for a relogin reply. */
	private static String reloginReply(JSONObject reply) {
		// Filled when the dispatcher posts to the screen handler; a null warning is returned only
		// when a message arrives without one.
		Bundle[] told = new Bundle[1];
		Handler screen = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message m) {
				told[0] = m.getData();
			}
		};
		// The bundle mimics the worker's message, with cmd 43 and the reply as the only element of
		// list.
		Message m = new Message();
		m.getData().putInt("cmd", 43);
		// A raw list lets the JSONObject, which is not Parcelable, go into putParcelableArrayList
		// unchecked.
		ArrayList list = new ArrayList();
		list.add(reply);
		m.getData().putParcelableArrayList("list", list);
		// handleMessage runs on the test thread, and the same handler fills both of the
		// dispatcher's handler arguments, so whichever one it posts to is caught.
		new NetLinkDispatcher(null, screen, screen).handleMessage(m);
		// Idling delivers the posted message before told[0] is read.
		shadowOf(Looper.getMainLooper()).idle();
		return told[0].getString("warning");
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // files decode as on a device
	public void aSpotWithoutThumbnailIsReadyOnlyWithItsImage() throws Exception {
		// The loader reports to a handler on the main looper.
		OfflineDataLoader.setUiHandler(new Handler(Looper.getMainLooper()));
		ScenicSpot spot = new ScenicSpot();
		spot.thumbPath = AppConfig.baseUrl + "/images/scenic/103/img.png";
		// imageTasks is static and shared, so it is emptied and then holds only this spot.
		OfflineDataLoader.imageTasks.clear();
		OfflineDataLoader.imageTasks.add(spot);
		synchronized (OfflineDataLoader.imageTasks) { // the download cannot count before the check
			BrivatecApp.globalDataThread.loadImages();
			// Inside the lock the download has only been started, so the spot reads 1; the waitFor
			// below runs after the lock is released and sees it reach 2.
			assertEquals(1, spot.offlineState);
		}
		waitFor("the image", () -> spot.offlineState == 2);

		// from the offline package: an image file that does not decode does not count
		ScenicSpot local = new ScenicSpot();
		local.thumbPath = "/nowhere/img.png";
		// set(0, ...) replaces the downloaded spot, so decodeLocalImages sees only this one, whose
		// path does not exist.
		OfflineDataLoader.imageTasks.set(0, local);
		OfflineDataLoader.decodeLocalImages();
		assertEquals(1, local.offlineState);
	}

	@Test
	public void emptyResultSucceedsOnTheStatus() throws Exception {
		// Only the status decides: the same shape with 0007 gives -1, whatever msg says.
		assertEquals(0, ResponseParser.parseEmptyResult(new JSONObject("{\"status\":\"0000\",\"msg\":\"收藏成功\"}")));
		assertEquals(-1, ResponseParser.parseEmptyResult(new JSONObject("{\"status\":\"0007\",\"msg\":\"请登录\"}")));
	}

	@Test
	public void offlineOutlineAndPackage() throws Exception {
		// The voice list and the city's scenic list are parsed first, so OfflineDataLoader holds
		// the spots and voices before the outline is parsed, and spot 101 is looked up in
		// imageTasks below.
		assertEquals(0, ResponseParser.parseVoiceList(post("/app/do/getVoiceList")));
		assertEquals(0, ResponseParser.parseCityScenicList(post("/app/do/meguidevoice", "latitude", "32.06",
				"longitude", "118.85", "CityID", "890")));
		JSONObject outline = post("/app/do/getOfflineData", "id", "101");

		// Parsing the outline for an id it does not describe gives -1.
		assertEquals(-1, ResponseParser.parseScenicOutline(outline, "999"));
		assertEquals(0, ResponseParser.parseScenicOutline(outline, "101"));
		ScenicSpot spot = null;
		// Keeps the last spot whose id is 101; if there is none, spot stays null and the next line
		// throws.
		for (ScenicSpot s : OfflineDataLoader.imageTasks) {
			spot = s.id == 101 ? s : spot;
		}
		// Package paths stay server-relative, and the voice zip is keyed by the voice's param.
		assertEquals("/files/offline/101/scenic.json", spot.packageFile);
		assertEquals("/files/offline/101/pic.zip", spot.picPackageFile);
		assertEquals("/files/offline/101/voice_xiaoyu.zip", spot.voicePaths.get("xiaoyu"));

		JSONObject parts = outline.getJSONObject("response").getJSONObject("outline");
		// The same outline object is edited step by step, so each code reflects every edit so far:
		// no audio gives -5, empty audio gives -3, empty audio with no pic gives -4, and audio
		// restored while pic is still missing gives -2.
		JSONArray audio = (JSONArray) parts.remove("audio");
		assertEquals(-5, ResponseParser.parseScenicOutline(outline, "101"));
		parts.put("audio", new JSONArray());
		assertEquals(-3, ResponseParser.parseScenicOutline(outline, "101"));
		parts.remove("pic");
		assertEquals(-4, ResponseParser.parseScenicOutline(outline, "101"));
		parts.put("audio", audio);
		assertEquals(-2, ResponseParser.parseScenicOutline(outline, "101"));

		// the scenic package: missing, then as the download stores it, then unreadable
		assertEquals(-1, ResponseParser.loadOfflinePackage("101"));
		String dir = "/brivatec/offline/scenic/101/";
		new File(Environment.getExternalStorageDirectory(), dir).mkdirs();
		// Holds the path downloadZip returns, so the stored file can be overwritten at the end.
		String[] saved = new String[1];
		// The download runs on its own thread and is joined, so the file is complete before it is
		// loaded.
		Thread t = new Thread(() -> saved[0] = NetDataLoader.downloadZip(
				AppConfig.baseUrl + "/app/do/download/reseed/true/?file=", dir, "/files/offline/101/scenic.json"));
		t.start();
		t.join();
		assertEquals(0, ResponseParser.loadOfflinePackage("101"));

		// scanOfflineFiles rebuilds imageTasks from the packages on storage: one spot, with its
		// text and position taken from the package and its thumbnail under the offline jpeg
		// folder.
		new ResponseParser(null, new Handler(Looper.getMainLooper()), null).scanOfflineFiles();
		assertEquals(1, OfflineDataLoader.imageTasks.size());
		spot = OfflineDataLoader.imageTasks.get(0);
		assertEquals("中山陵 钟山风景区的中山陵", spot.title + " " + spot.intro);
		assertEquals(new File(Environment.getExternalStorageDirectory(), "/brivatec/offline/jpeg/101/thumb.png").getPath(),
				spot.thumbPath);
		assertEquals(32.0637, spot.latitude, 1e-9);

		// Overwriting the saved package with JSON that holds only an id makes loadOfflinePackage
		// fail with -1.
		FileWriter w = new FileWriter(saved[0]);
		w.write("{\"id\":102}");
		w.close();
		assertEquals(-1, ResponseParser.loadOfflinePackage("101"));
	}
}
