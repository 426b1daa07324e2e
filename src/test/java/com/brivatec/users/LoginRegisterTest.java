/*
 * Drives the login and register screens against a freshly started backend and checks the toasts,
 * the result each screen finishes with, and the login state the loader keeps in static fields. A
 * successful flow is confirmed twice. The names and tokens in OfflineDataLoader are checked, and
 * the stored access token is sent to the member centre, where status 0000 means it is accepted. A
 * failing flow waits for the expected toast, then checks that the screen stays open and nobody is
 * logged in. Third-party login uses ShareSDK platform objects whose user id and token the test
 * sets beforehand.
 */
package com.brivatec.users;

import static com.brivatec.users.UsersTests.drainLoader;
import static com.brivatec.users.UsersTests.showMeStatus;
import static com.brivatec.users.UsersTests.tap;
import static com.brivatec.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.widget.EditText;

import backend.BackendServer;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import com.brivatec.TestBackend;
import com.brivatec.cache.OfflineDataLoader;
import com.brivatec.loader.NetDataLoader;
import com.brivatec.meguide.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginRegisterTest {
	private BackendServer backend;

	@Before
	public void setUp() throws Exception {
		backend = TestBackend.start();
		// Clears static login state that an earlier test may have left in the loader.
		UsersTests.loggedOut();
	}

	/**
	 * Opens a new login screen on every call, fills both fields and taps login, then leaves
	 * waiting to the caller, since some calls expect nothing to be sent.
	 */
	private MeGuideUsersLoginActivity login(String name, String password) {
		MeGuideUsersLoginActivity screen = Robolectric.setupActivity(MeGuideUsersLoginActivity.class);
		((EditText) screen.findViewById(R.id.user_name)).setText(name);
		((EditText) screen.findViewById(R.id.user_password)).setText(password);
		tap(screen.findViewById(R.id.user_login_button));
		return screen;
	}

	@Test
	public void loginWithNameAndPasswordLogsTheUserIn() throws Exception {
		backend.addUser("lena", "pw-lena");
		MeGuideUsersLoginActivity screen = login("lena", "pw-lena");
		waitFor("login reply", screen::isFinishing);
		assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, shadowOf(screen).getResultCode());
		assertEquals("lena", OfflineDataLoader.loggedInUserName);
		// Asking the member centre with the stored token shows the loader kept a token the backend
		// accepts, not just a user name.
		assertEquals("0000", showMeStatus(OfflineDataLoader.accessToken));
	}

	@Test
	public void loginStillAnsweredAfterTheRegisterScreenAboveCloses() throws Exception {
		backend.addUser("lara", "pw-lara");
		// The stack is built by hand. Login is paused, register opens above it, receives back,
		// pauses, and login resumes before register is stopped and destroyed, the order a device
		// uses when the upper screen closes. A login made afterwards must still get its reply.
		ActivityController<MeGuideUsersLoginActivity> below = Robolectric.buildActivity(MeGuideUsersLoginActivity.class).setup();
		below.pause();
		ActivityController<MeGuideUsersRegisterActivity> above = Robolectric.buildActivity(MeGuideUsersRegisterActivity.class).setup();
		// Back is delivered through onKeyDown, the way the register screen receives the key,
		// rather than by calling finish.
		above.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		above.pause();
		below.resume();
		// Register is destroyed only after login is in front again, so whatever it does on
		// teardown happens while login is the active screen.
		above.stop().destroy();
		MeGuideUsersLoginActivity screen = below.get();
		((EditText) screen.findViewById(R.id.user_name)).setText("lara");
		((EditText) screen.findViewById(R.id.user_password)).setText("pw-lara");
		tap(screen.findViewById(R.id.user_login_button));
		waitFor("login reply", screen::isFinishing);
		assertEquals("lara", OfflineDataLoader.loggedInUserName);
		// replies go back to the worker that Home's requests use
		assertSame(OfflineDataLoader.getWorkerHandler(), NetDataLoader.getUiHandler());
	}

	@Test
	public void loginShowsWhyItFailed() throws Exception {
		backend.addUser("mona", "pw-mona");
		// empty name or password: nothing is sent
		MeGuideUsersLoginActivity screen = login("", "pw-mona");
		((EditText) screen.findViewById(R.id.user_name)).setText("mona");
		((EditText) screen.findViewById(R.id.user_password)).setText("");
		tap(screen.findViewById(R.id.user_login_button));
		// Drained before counting, so a request sent by mistake would already have had its reply
		// and toast; 0 toasts then shows neither empty field produced any.
		drainLoader();
		assertEquals(0, ShadowToast.shownToastCount());

		// Each call opens a fresh screen; the toasts come from the server's replies and so are
		// awaited.
		screen = login("mona", "wrong");
		waitFor("wrong password", () -> "密码错误！".equals(ShadowToast.getTextOfLatestToast()));
		screen = login("nobody-here", "pw");
		waitFor("unknown user", () -> "用户名不存在！".equals(ShadowToast.getTextOfLatestToast()));
		// After both refusals the last screen stays open and no user name has been stored.
		assertFalse(screen.isFinishing());
		assertNull(OfflineDataLoader.loggedInUserName);
	}

	@Test
	public void thirdPartyLoginSendsThePlatformAccountToOauth() throws Exception {
		Platform qq = ShareSDK.getPlatform(QZone.NAME);
		// The old account is removed before the user id and token are set, so the login screen
		// finds exactly the account this test prepared.
		qq.removeAccount();
		qq.getDb().setUserId("qq-openid-7");
		qq.getDb().setToken("qq-token-7");
		MeGuideUsersLoginActivity screen = Robolectric.setupActivity(MeGuideUsersLoginActivity.class);
		tap(screen.findViewById(R.id.user_qq_login));
		waitFor("oauth reply", screen::isFinishing);
		assertEquals(0, shadowOf(screen).getResultCode());
		// For a third-party account the loader keeps the platform's user id as the logged-in name.
		assertEquals("qq-openid-7", OfflineDataLoader.loggedInUserName);
		assertEquals("0000", showMeStatus(OfflineDataLoader.accessToken));
	}

	@Test
	public void thirdPartyLoginCancelledByTheUser() throws Exception {
		// With no prepared account, this platform's authorisation is expected to end in a cancel
		// toast, leaving the screen open and no access token stored.
		ShareSDK.getPlatform(SinaWeibo.NAME).removeAccount();
		MeGuideUsersLoginActivity screen = Robolectric.setupActivity(MeGuideUsersLoginActivity.class);
		tap(screen.findViewById(R.id.user_qq_weibo));
		waitFor("cancel", () -> "授权操作已取消".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(screen.isFinishing());
		assertNull(OfflineDataLoader.accessToken);
	}

	/**
	 * Types the name and then moves focus on to the password field, as a user leaving the name
	 * field would; callers then wait for the outcome of the name check.
	 */
	private MeGuideUsersRegisterActivity typeNewName(String name) {
		MeGuideUsersRegisterActivity screen = Robolectric.setupActivity(MeGuideUsersRegisterActivity.class);
		EditText nameEdit = screen.findViewById(R.id.user_name);
		nameEdit.requestFocus();
		nameEdit.setText(name);
		screen.findViewById(R.id.user_password).requestFocus();
		return screen;
	}

	@Test
	public void registerChecksTheNameThenCreatesTheAccount() throws Exception {
		MeGuideUsersRegisterActivity screen = typeNewName("nora@example.com");
		// The registration token comes from the name check, so the tap that creates the account
		// must wait until it is set.
		waitFor("reg token", () -> OfflineDataLoader.token != null);
		((EditText) screen.findViewById(R.id.user_password)).setText("pw-nora");
		((EditText) screen.findViewById(R.id.user_repassword)).setText("pw-nora");
		tap(screen.findViewById(R.id.user_login_button));
		waitFor("register reply", screen::isFinishing);
		assertEquals("注册成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, shadowOf(screen).getResultCode());
		// Reading the password back shows the backend received the typed password, not only a
		// success reply.
		assertEquals("pw-nora", backend.password("nora@example.com"));
		assertEquals("nora@example.com", OfflineDataLoader.loggedInUserName);
		assertEquals("0000", showMeStatus(OfflineDataLoader.accessToken));
	}

	@Test
	public void registerRefusesATakenNameAndUnequalPasswords() throws Exception {
		backend.addUser("olga", "pw-olga");
		MeGuideUsersRegisterActivity screen = typeNewName("olga");
		// A taken name is refused by the name check itself, before any password is typed.
		waitFor("name check", () -> "用户已被注册！".equals(ShadowToast.getTextOfLatestToast()));

		screen = typeNewName("olga2");
		waitFor("reg token", () -> OfflineDataLoader.token != null);
		((EditText) screen.findViewById(R.id.user_password)).setText("one");
		((EditText) screen.findViewById(R.id.user_repassword)).setText("two");
		tap(screen.findViewById(R.id.user_login_button));
		// Drained so that any request would have been answered; the mismatch toast, with no
		// account created, shows the screen stopped before sending.
		drainLoader();
		assertEquals("前后输入密码不一致！", ShadowToast.getTextOfLatestToast());
		assertNull(backend.user("olga2"));
		assertFalse(screen.isFinishing());
	}
}
