/*
 * Drives the password-reset screens for mail and mobile accounts against a backend started fresh
 * for each test, and checks both what the screen shows and what the backend stores afterwards.
 * askForCode and resetWithCode run the shared flow in order. First the account is typed, a code is
 * requested once the user check allows it, and the code the backend recorded is read back. Then
 * that code is typed, submit leads to the password step, and the new password is sent until the
 * screen finishes. The tests differ in account type, expected code length, and whether the
 * countdown, resend, a wrong code or an unknown account is exercised.
 */
package com.brivatec.users;

import static com.brivatec.users.UsersTests.drainLoader;
import static com.brivatec.users.UsersTests.tap;
import static com.brivatec.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;

import com.brivatec.TestBackend;
import com.brivatec.cache.OfflineDataLoader;
import com.brivatec.meguide.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {
	/**
	 * Reassigned in setUp before each test; the tests read sent codes and stored passwords from
	 * it.
	 */
	private BackendServer backend;

	@Before
	public void setUp() throws Exception {
		backend = TestBackend.start();
		// The loader's login state lives in static fields that outlive a single test, so it is
		// cleared here; otherwise assertions such as assertNull(resetToken) could see values left
		// by an earlier test.
		UsersTests.loggedOut();
	}

	/** Types the account; the user check enables the "获取验证码" link, which is then tapped. */
	private void askForCode(Activity screen, String account) {
		((EditText) screen.findViewById(R.id.user_name)).setText(account);
		TextView link = screen.findViewById(R.id.user_validate_hint);
		// tap is ignored on a view that is not clickable, so without this wait the request for a
		// code could be lost silently.
		waitFor("user check", link::isClickable);
		tap(link);
		// The backend keeps the last code sent per account, which stands for the user reading the
		// mail or SMS; callers take the code from there.
		waitFor("code sent", () -> backend.lastCode(account) != null);
	}

	/** Types the code; once the server accepts it, submit shows step two, where the new password goes. */
	private void resetWithCode(Activity screen, String code, String password) {
		((EditText) screen.findViewById(R.id.user_validate_word)).setText(code);
		Button submit = screen.findViewById(R.id.user_login_button);
		// Submit is only clickable once the server has accepted the code, so the tap must wait for
		// it.
		waitFor("code accepted", submit::isClickable);
		tap(submit);
		// Moves the main looper's clock on by 200 ms and runs whatever falls due, so a delayed
		// switch to step two has happened before the checks below.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		// Step two relabels the same button and drops the name field from the layout, which is why
		// findViewById(user_name) then gives null.
		assertEquals("修改", submit.getText().toString());
		assertNull(screen.findViewById(R.id.user_name));
		((EditText) screen.findViewById(R.id.user_password)).setText(password);
		((EditText) screen.findViewById(R.id.user_repassword)).setText(password);
		tap(submit);
		// The reply to the new password makes the screen finish, so isFinishing marks the point
		// where that reply has been handled.
		waitFor("reset reply", screen::isFinishing);
	}

	@Test
	public void resetByMailWithCountdownAndResend() throws Exception {
		backend.addUser("paula@example.com", "old");
		MeGuideUsersForgetMailActivity screen = Robolectric.setupActivity(MeGuideUsersForgetMailActivity.class);
		askForCode(screen, "paula@example.com");
		String first = backend.lastCode("paula@example.com");
		assertEquals(6, first.length());
		TextView link = screen.findViewById(R.id.user_validate_hint);
		// While the countdown runs, the link shows a text ending in 秒 and stays unclickable, so a
		// second request cannot be made yet.
		assertTrue(link.getText().toString().endsWith("秒"));
		assertFalse(link.isClickable());
		// 61 seconds of looper time is enough for the countdown to run out, after which the link
		// offers a resend.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals("重新获取验证码", link.getText().toString());
		tap(link);
		// Each request makes a new code, so a change from the first code shows the resend reached
		// the backend; the reset must then use the newest code.
		waitFor("code resent", () -> !first.equals(backend.lastCode("paula@example.com")));

		resetWithCode(screen, backend.lastCode("paula@example.com"), "new-paula");
		assertEquals("密码恢复成功！", ShadowToast.getTextOfLatestToast());
		// 0 is the value of Activity.RESULT_CANCELED, so the screen is expected to finish without
		// RESULT_OK (-1).
		assertEquals(0, shadowOf(screen).getResultCode());
		assertEquals("new-paula", backend.password("paula@example.com"));
		// A successful reset also logs the account in, so the loader holds its name afterwards.
		assertEquals("paula@example.com", OfflineDataLoader.loggedInUserName);
	}

	@Test
	public void resetByMobile() throws Exception {
		backend.addUser("13911112222", "old");
		MeGuideUsersForgetMobileActivity screen = Robolectric.setupActivity(MeGuideUsersForgetMobileActivity.class);
		askForCode(screen, "13911112222");
		// Mobile codes have 4 digits where mail codes have 6, so the length shows which channel
		// the mobile screen used.
		assertEquals(4, backend.lastCode("13911112222").length());
		resetWithCode(screen, backend.lastCode("13911112222"), "new-mobile");
		assertEquals(0, shadowOf(screen).getResultCode());
		assertEquals("new-mobile", backend.password("13911112222"));
	}

	@Test
	public void wrongCodeIsRefused() throws Exception {
		backend.addUser("quinn@example.com", "old");
		MeGuideUsersForgetMailActivity screen = Robolectric.setupActivity(MeGuideUsersForgetMailActivity.class);
		askForCode(screen, "quinn@example.com");
		String code = backend.lastCode("quinn@example.com");
		((EditText) screen.findViewById(R.id.user_validate_word)).setText(code.equals("000000") ? "111111" : "000000");
		// A refused code leaves nothing to wait for, so the loader is drained instead; every check
		// request has been answered before the button is read.
		drainLoader();
		Button submit = screen.findViewById(R.id.user_login_button);
		assertFalse(submit.isClickable());
		// With the button still unclickable the tap is ignored, so no step two appears and the
		// password and reset token stay as they were.
		tap(submit);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertNull(screen.findViewById(R.id.user_password));
		assertEquals("old", backend.password("quinn@example.com"));
		assertNull(OfflineDataLoader.resetToken);
	}

	@Test
	public void unknownAccountIsNamedOnceTheFieldIsLeft() throws Exception {
		MeGuideUsersForgetMailActivity screen = Robolectric.setupActivity(MeGuideUsersForgetMailActivity.class);
		EditText name = screen.findViewById(R.id.user_name);
		name.requestFocus();
		screen.findViewById(R.id.user_validate_word).requestFocus();
		name.setText("nobody@example.com");
		// The toast is awaited rather than read at once because it follows the backend's answer to
		// the user check.
		waitFor("user check", () -> "用户名不存在！".equals(ShadowToast.getTextOfLatestToast()));
		// An unknown account keeps the code link unclickable, so no code can be asked for.
		assertFalse(((TextView) screen.findViewById(R.id.user_validate_hint)).isClickable());
	}
}
