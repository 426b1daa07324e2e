/*
 * Boots the app under Robolectric with native graphics, so the final screen can be drawn into a
 * PNG. The test backend is started first so that network loads reach it. Each screen that is
 * launched gets four seconds of main-looper time to start the next one, and the loop stops at the
 * first screen that starts none.
 */
package com.brivatec;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Starts the app as its launcher does (README: "Start the app"), follows the screens it opens by
 * itself, prints the screen it reaches with its visible texts and saves it as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		TestBackend.start();
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity activity = null;
		while (launch != null) {
			Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
			activity = Robolectric.buildActivity(screen, launch).setup().get();
			System.out.println("Screen: " + screen.getName());
			// Advances the main looper by four simulated seconds, so delayed posts such as a timed
			// switch to the next screen get to run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
			// The next started intent is taken off the queue; null ends the loop, leaving activity
			// as the last screen reached.
			launch = shadowOf(activity).getNextStartedActivity();
		}
		View root = activity.getWindow().getDecorView().getRootView();
		System.out.println("Reached: " + activity.getClass().getName());
		printTexts(root);
		// Math.max keeps the bitmap at least 1 by 1 pixel, because createBitmap rejects a width or
		// height of zero.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/start-screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved: " + png.getAbsolutePath());
	}

	private static void printTexts(View view) {
		// Hidden views are skipped together with all their children, so only what is on screen
		// gets printed.
		if (!view.isShown()) {
			return;
		}
		// TextViews with empty text are not printed.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  text: " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
