/*
 * Tests the update offer and its download. setUp publishes a release on the local backend under
 * its own app key, passes the check response to ResponseParser so the updater has something to
 * offer, and shows the offer over the login screen. The positive button downloads into
 * AppUpdater.apkPath behind a second progress dialog. The install intent is sent only when the
 * archive's package and signatures match the installed app, and the negative button just closes
 * the offer. apkPath is deleted in setUp so each test starts with no file.
 */
package com.brivatec.users;

import static com.brivatec.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Looper;
import android.widget.ProgressBar;

import backend.BackendServer;

import com.brivatec.TestBackend;
import com.brivatec.cache.OfflineDataLoader;
import com.brivatec.cache.ResponseParser;
import com.brivatec.meguide.R;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AppUpdaterTest {
	private Activity screen;
	private AlertDialog offer;

	@Before
	public void setUp() throws Exception {
		BackendServer backend = TestBackend.start();
		// a key of its own: a release for the app's key would be offered to every later Home start
		backend.publishUpdate("users_update_test", "9.1", "fixes");
		// the update check as Home sends it, then the dialog as its handler shows it
		ResponseParser.parseUpdateInfo(TestBackend.post("/app/update/checkUpdate", "appKey", "users_update_test"));
		screen = Robolectric.setupActivity(MeGuideUsersLoginActivity.class);
		new AppUpdater(screen).showUpdateDialog();
		offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("软件版本更新", shadowOf(offer).getTitle().toString());
		// Deletes any package an earlier test left, so the existence checks below see only this
		// test's download.
		new File(AppUpdater.apkPath).delete();
	}

	@Test
	public void confirmDownloadsWithProgressThenInstalls() throws Exception {
		// the downloaded package is this app, signed alike
		PackageManager pm = screen.getPackageManager();
		// The same signature array is set on the installed package and on the archive info
		// Robolectric returns for apkPath, so the two match.
		Signature[] signatures = { new Signature("cafe01") };
		shadowOf(pm).getInternalMutablePackageInfo(screen.getPackageName()).signatures = signatures;
		PackageInfo archive = new PackageInfo();
		archive.packageName = screen.getPackageName();
		archive.signatures = signatures;
		shadowOf(pm).setPackageArchiveInfo(AppUpdater.apkPath, archive);

		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Running the looper lets the click's posted work dismiss the offer and show the progress
		// dialog.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(offer.isShowing());
		AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
		// The progress dialog is a new dialog, not the offer reused.
		assertNotSame(offer, progress);
		waitFor("download", () -> !progress.isShowing());
		// A value above zero shows the bar was updated while the download ran.
		assertTrue(((ProgressBar) progress.findViewById(R.id.progress)).getProgress() > 0);
		// The file length equals the size parsed into userSession by the update check, so the
		// whole package was written.
		assertEquals(OfflineDataLoader.userSession.size, new File(AppUpdater.apkPath).length());
		Intent install = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(AppUpdater.apkPath, install.getData().getPath());
	}

	@Test
	public void aPackageSignedOtherwiseIsNotInstalled() throws Exception {
		// No signatures are set here, so the archive does not match the installed app; the file is
		// still downloaded, but no install intent follows.
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
		waitFor("download", () -> !progress.isShowing());
		assertTrue(new File(AppUpdater.apkPath).exists());
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void laterClosesTheOfferWithoutDownloading() throws Exception {
		offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(offer.isShowing());
		// The latest dialog is still the offer, which shows that no progress dialog was created.
		assertEquals(offer, ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(new File(AppUpdater.apkPath).exists());
	}
}
