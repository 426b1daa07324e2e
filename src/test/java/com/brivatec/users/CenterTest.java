/*
 * Tests the user centre and profile screens against the local backend, and every test starts
 * logged out and on Wi-Fi. Users are created on the backend and logged in through UsersTests. The
 * tests then edit the profile and avatar, bring a camera photo through a screen rebuild, measure
 * RoundAngleImageView's corners in pixels, open the centre's pages and log in again with the
 * refresh token. Outcomes are checked against the user record the backend stores.
 */
package com.brivatec.users;

import static com.brivatec.users.UsersTests.logIn;
import static com.brivatec.users.UsersTests.tap;
import static com.brivatec.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import backend.BackendServer;

import com.brivatec.TestBackend;
import com.brivatec.cache.AppConfig;
import com.brivatec.cache.OfflineDataLoader;
import com.brivatec.loader.NetDataLoader;
import com.brivatec.media.FakeMediaStore;
import com.brivatec.media.ImageBucketActivity;
import com.brivatec.media.ImageUtils;
import com.brivatec.meguide.R;
import com.brivatec.web.MeGuideWebViewActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CenterTest {
	private BackendServer backend;

	@Before
	public void setUp() throws Exception {
		backend = TestBackend.start();
		UsersTests.loggedOut();
		UsersTests.wifi();
	}

	/**
	 * A 400 by 300 red JPEG at quality 90 in the cache directory, used as both the album photo and
	 * the camera photo.
	 */
	private static File photo() throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + SystemClock.uptimeMillis() + ".jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	private static boolean showsBitmap(ImageView view) {
		return view.getDrawable() instanceof BitmapDrawable;
	}

	/** Picks a photo from the album for the avatar, as the profile screen's popup offers. */
	private void pickAvatar(MeGuideUserInfoActivity screen) throws Exception {
		screen.findViewById(R.id.headIV).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.item_popupwindows_Photo).performClick();
		Intent album = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(ImageBucketActivity.class.getName(), album.getComponent().getClassName());
		// The album result carries no data, so the photo reaches the screen through the static
		// ImageUtils.paths list.
		ImageUtils.paths.add(photo().getPath());
		shadowOf(screen).receiveResult(album, Activity.RESULT_OK, null);
	}

	@Test
	public void profileEditSavesTheFieldsAndUploadsTheAvatar() throws Exception {
		backend.addUser("rita", "pw-rita");
		logIn("rita", "pw-rita");
		MeGuideUserInfoActivity screen = Robolectric.setupActivity(MeGuideUserInfoActivity.class);
		UsersTests.drawFrame(screen);
		EditText gender = screen.findViewById(R.id.userinfo_list_gender);
		// The gender field filling in shows that the profile has loaded, so later edits are not
		// overwritten by that load.
		waitFor("profile", () -> "保密".equals(gender.getText().toString()));

		pickAvatar(screen);
		// The backend stores the avatar as the string "null" until an upload arrives.
		waitFor("avatar stored", () -> !"null".equals(backend.user("rita").get("avatar")));
		waitFor("avatar shown", () -> showsBitmap(screen.findViewById(R.id.headIV)));

		EditText birthday = screen.findViewById(R.id.userinfo_list_birthday_date_time_edittext);
		birthday.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) picker.findViewById(R.id.date_picker)).updateDate(1990, 4, 6);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1990-05-06", birthday.getText().toString());
		// the picker opens again on the chosen day
		birthday.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		DatePicker again = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.date_picker);
		assertEquals(1990, again.getYear());
		// The reopened picker shows the stored date rather than today's.
		assertEquals(6, again.getDayOfMonth());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		((EditText) screen.findViewById(R.id.userinfo_list_nickname)).setText("Rita R.");
		((EditText) screen.findViewById(R.id.userinfo_list_sign)).setText("hello");
		// Gender is typed as text, and the save stores it as sex "2", as checked below.
		gender.setText("女");
		((EditText) screen.findViewById(R.id.userinfo_list_phone)).setText("13833334444");
		((EditText) screen.findViewById(R.id.userinfo_list_mail)).setText("rita@example.com");
		tap(screen.findViewById(R.id.users_activity_option_button));
		waitFor("saved", screen::isFinishing);
		// A result code of 0 equals Activity.RESULT_CANCELED, so finishing after the save sets no
		// OK result.
		assertEquals(0, shadowOf(screen).getResultCode());
		Map<String, Object> user = backend.user("rita");
		assertEquals("Rita R.", user.get("nickname"));
		assertEquals("hello", user.get("sign"));
		assertEquals("1990-05-06", user.get("birthday"));
		assertEquals("2", user.get("sex"));
		assertEquals("13833334444", user.get("phone"));
		assertEquals("rita@example.com", user.get("email"));
	}

	@Test
	public void cameraPhotoBecomesTheAvatarAfterTheScreenWasRebuilt() throws Exception {
		backend.addUser("uma", "pw-uma");
		logIn("uma", "pw-uma");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Installs the FakeMediaStore so that takePhoto gets an output URI with a writable file
		// path.
		FakeMediaStore.install();
		ActivityController<MeGuideUserInfoActivity> screen = Robolectric.buildActivity(MeGuideUserInfoActivity.class).setup();
		screen.get().takePhoto();
		Intent camera = shadowOf(screen.get()).getNextStartedActivityForResult().intent;
		Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Writes the photo where the camera app would, at the EXTRA_OUTPUT path.
		Files.copy(photo().toPath(), new File(shot.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		// the system rebuilds the screen while the camera app is in front
		screen.recreate();
		// The result goes to the rebuilt instance, so the output path must survive recreate for
		// the upload to find the photo.
		screen.get().onActivityResult(32, Activity.RESULT_OK, null);
		waitFor("avatar stored", () -> !"null".equals(backend.user("uma").get("avatar")));
		// Clears the static path list so this test's entries do not leak into later tests.
		ImageUtils.paths.clear();
	}

	@Test
	@Config(qualifiers = "xhdpi")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void roundCornersKeepTheirSizeInDp() {
		// 30dp by default, 60 px here
		assertCorner(new RoundAngleImageView(RuntimeEnvironment.getApplication(), null), 25);
		// 20dp from the layout, 40 px here
		assertCorner(new RoundAngleImageView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
				.addAttribute(R.attr.roundWidth, "20dp").addAttribute(R.attr.roundHeight, "20dp").build()), 15);
	}

	/** The corner is cut at (2, 2) but not at (at, at), which a radius twice as large would cut. */
	private static void assertCorner(RoundAngleImageView view, int at) {
		// The red background gives every drawn pixel full alpha, so only the cut corner reads as
		// transparent.
		view.setBackgroundColor(Color.RED);
		view.layout(0, 0, 200, 200);
		Bitmap shot = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(shot));
		// With radius r, a diagonal point (a, a) is cut when a < r(1 - 1/√2), about 0.29r. For 60
		// px that limit is about 17.6, so 25 is kept, while 120 px would cut it at about 35. The
		// 40 px case gives 11.7, which keeps 15.
		assertEquals(0, Color.alpha(shot.getPixel(2, 2)));
		assertEquals(255, Color.alpha(shot.getPixel(at, at)));
	}

	@Test
	public void centreShowsTheAvatarAndOpensItsPages() throws Exception {
		backend.addUser("sara", "pw-sara");
		logIn("sara", "pw-sara");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("do", "resetAvatar"));
		params.add(new BasicNameValuePair("access_token", OfflineDataLoader.accessToken));
		String path = photo().getPath();
		// The upload runs on its own thread and is joined, so the avatar is stored before the
		// centre screen loads it.
		Thread upload = new Thread(() -> NetDataLoader.uploadFile(AppConfig.baseUrl + "/app/member/center", params, path, null));
		upload.start();
		upload.join();

		MeGuideUsersCenterActivity centre = Robolectric.setupActivity(MeGuideUsersCenterActivity.class);
		UsersTests.drawFrame(centre);
		waitFor("avatar", () -> showsBitmap(centre.findViewById(R.id.headIV)));
		SharedPreferences saved = centre.getSharedPreferences("meguide_userInfo", 0);
		assertEquals("sara", saved.getString("user", null));
		// The centre saves the user name and the current refresh token to its preferences.
		assertEquals(OfflineDataLoader.refreshToken, saved.getString("refresh_token", null));

		ListView menu = centre.findViewById(R.id.users_center_list);
		// populateItems lays out the adapter's rows as children, so the menu entries can be
		// clicked.
		shadowOf(menu).populateItems();
		assertEquals(5, menu.getChildCount());
		menu.getChildAt(1).performClick();
		Intent page = shadowOf(centre).getNextStartedActivity();
		assertEquals(MeGuideWebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(AppConfig.baseUrl + "/meguide/travel/?do=showlist&access_token=" + OfflineDataLoader.accessToken,
				page.getStringExtra("url"));
		menu.getChildAt(0).performClick();
		// Each entry point opens its screen for a result with its own request code.
		assertEquals(13, shadowOf(centre).getNextStartedActivityForResult().requestCode);
		centre.findViewById(R.id.users_center_login_button).performClick();
		assertEquals(770, shadowOf(centre).getNextStartedActivityForResult().requestCode);
		centre.findViewById(R.id.users_activity_option_button).performClick();
		assertEquals(768, shadowOf(centre).getNextStartedActivityForResult().requestCode);

		OfflineDataLoader.accessToken = null;
		// With no token, the first menu entry shows a log-in toast instead of opening its screen.
		menu.getChildAt(0).performClick();
		assertEquals("请先登录或者注册后使用！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void expiredTokenLogsInAgainWithTheRefreshToken() throws Exception {
		backend.addUser("tina", "pw-tina");
		logIn("tina", "pw-tina");
		String expired = OfflineDataLoader.accessToken;
		// Once tokens expire, the centre's first request fails, and it logs in again with the
		// refresh token; the new token must then pass the status check.
		backend.expireAccessTokens();
		MeGuideUsersCenterActivity centre = Robolectric.setupActivity(MeGuideUsersCenterActivity.class);
		UsersTests.drawFrame(centre);
		waitFor("relogin", () -> !expired.equals(OfflineDataLoader.accessToken));
		assertEquals("0000", UsersTests.showMeStatus(OfflineDataLoader.accessToken));

		backend.expireAccessTokens();
		// A refresh token the backend does not know makes the login fail: the session is cleared
		// and the profile screen stays open.
		OfflineDataLoader.refreshToken = "revoked";
		MeGuideUserInfoActivity info = Robolectric.setupActivity(MeGuideUserInfoActivity.class);
		waitFor("relogin refused", () -> "用户密码失效，请重新登录!".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(OfflineDataLoader.accessToken);
		assertNull(OfflineDataLoader.loggedInUserName);
		assertFalse(info.isFinishing());
	}
}
