/*
 * Checks the photo share screen opened with a "path" extra. It shows the picture scaled to a fixed
 * width, and when share is pressed it hands the text, path, latitude, theme and background view to
 * OnekeyShare. It closes on exit, or at once when no readable picture is given.
 * OnekeyShare.lastShown is reset before the click so the assertions read the dialog that this
 * click opened.
 */
package com.brivatec.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.brivatec.meguide.BrivatecApp;
import com.brivatec.meguide.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

/** The share screen as the camera screens open it, with the path of the scanned shot. */
@RunWith(RobolectricTestRunner.class)
public class PhotoShareTest {

	@Test
	public void sharesThePictureWithItsText() throws Exception {
		String path = FakeMediaStore.writePicture("DCIM/Camera/20240501-101500.jpg", Color.CYAN);
		MeGuidePhotoShareActivity share = Robolectric.buildActivity(MeGuidePhotoShareActivity.class,
				new Intent().putExtra("path", path)).setup().get();
		ImageView photo = (ImageView) share.findViewById(R.id.activity_photo_image);
		assertNotNull(photo.getDrawable());
		// 260 wide (times the density), keeping the 40x30 picture's shape
		assertEquals(260, photo.getLayoutParams().width);
		// The height keeps the 40x30 shape: 260 × 30 / 40 = 195.
		assertEquals(195, photo.getLayoutParams().height);
		assertEquals(View.INVISIBLE, share.findViewById(R.id.users_activity_option_button).getVisibility());

		((EditText) share.findViewById(R.id.activity_photo_text)).setText("湖边");
		OnekeyShare.lastShown = null;
		share.findViewById(R.id.activity_photo_bt_share).performClick();
		OnekeyShare shown = OnekeyShare.lastShown;
		// The shared text is a fixed prefix followed by what the user typed.
		assertEquals("游伴APP 随手拍 :湖边", shown.get("text"));
		assertEquals(path, shown.get("imagePath"));
		assertEquals(path, shown.get("filePath"));
		// The latitude is passed as a float, so the double is narrowed before the comparison.
		assertEquals((float) BrivatecApp.currentLatitude, shown.get("latitude"));
		assertEquals(OnekeyShareTheme.CLASSIC, shown.get("theme"));
		// The photo view itself is given as the edit page's background.
		assertSame(photo, shown.get("editPageBackground"));

		share.findViewById(R.id.activity_photo_bt_exit).performClick();
		assertTrue(share.isFinishing());
	}

	/** A shot that cannot be read, or no path at all: the screen closes. */
	@Test
	public void withoutAReadablePictureTheScreenCloses() {
		// A path to a missing file and an intent with no path both make the activity finish during
		// setup.
		for (Intent intent : new Intent[] { new Intent().putExtra("path", "/sdcard/DCIM/Camera/gone.jpg"), new Intent() }) {
			assertTrue(Robolectric.buildActivity(MeGuidePhotoShareActivity.class, intent).setup().get().isFinishing());
		}
	}
}
