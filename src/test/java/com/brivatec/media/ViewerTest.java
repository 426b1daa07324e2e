/*
 * Tests the three full-screen viewers, each opened with an "ID" extra that picks its starting
 * page. Each viewer works on its own pair of static lists: ImageUtils for photos, MediaSelection
 * for videos, and SelectionHolder for audio. Deleting the shown page removes that index from every
 * parallel list. It also marks the record with the same file name in
 * MeGuideFootprintEditActivity.pendingItems as "del". setUp refills all of these lists in place
 * and gives every name an "upload" record, so the tests can tell which record a delete touched.
 */
package com.brivatec.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.brivatec.footprint.MeGuideFootprintEditActivity;
import com.brivatec.footprint.UploadRecord;
import com.brivatec.meguide.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** PhotoActivity, MediaActivity and AudioActivity as the footprint editor opens them. */
@RunWith(RobolectricTestRunner.class)
public class ViewerTest {
	/**
	 * The two bitmaps differ in size, and assertSame on them tells which page the pager shows.
	 */
	Bitmap first, second;

	@Before
	public void setUp() {
		first = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		second = Bitmap.createBitmap(9, 9, Bitmap.Config.ARGB_8888);
		// pendingItems is static and keyed by bare file name, so it is rebuilt for each test.
		MeGuideFootprintEditActivity.pendingItems.clear();
		// The keys match the last path segments set below, for example "b.jpg" for
		// "/sdcard/DCIM/b.jpg". The viewers look up records by that segment.
		for (String name : new String[] { "a.jpg", "b.jpg", "v.mp4", "w.mp4", "r.amr", "s.amr" }) {
			UploadRecord record = new UploadRecord(null);
			record.type = "upload";
			MeGuideFootprintEditActivity.pendingItems.put(name, record);
		}
		// Each viewer's bitmaps and paths are parallel lists with the same length and the same
		// order. Index i on a page covers entry i of each list.
		refill(ImageUtils.bitmaps, first, second);
		refill(ImageUtils.paths, "/sdcard/DCIM/a.jpg", "/sdcard/DCIM/b.jpg");
		refill(MediaSelection.bitmaps, first, second);
		refill(MediaSelection.selectedPaths, "/sdcard/DCIM/v.mp4", "/sdcard/DCIM/w.mp4");
		refill(MediaSelection.selectedThumbnails, "/t/v.jpg", "/t/w.jpg");
		refill(SelectionHolder.bitmaps, first, second);
		refill(SelectionHolder.selectedPaths, "/sdcard/rec/r.amr", "/sdcard/rec/s.amr");
		refill(SelectionHolder.selectedTypes, "audio", "audio");
	}

	@SafeVarargs
	static <T> void refill(List<T> list, T... items) {
		list.clear();
		list.addAll(Arrays.asList(items));
	}

	/**
	 * The "ID" extra is the index of the page shown first. setup() drives the activity up to the
	 * visible state.
	 */
	static <T extends Activity> T open(Class<T> viewer, int id) {
		return Robolectric.buildActivity(viewer, new Intent().putExtra("ID", id)).setup().get();
	}

	/**
	 * Returns the bitmap of the current page. It throws ClassCastException if that page is not an
	 * ImageView showing a BitmapDrawable.
	 */
	static Bitmap shown(ViewPager pager, ArrayList<android.view.View> pages) {
		return ((BitmapDrawable) ((ImageView) pages.get(pager.getCurrentItem())).getDrawable()).getBitmap();
	}

	@Test
	public void photoViewerDeletesTheShownPhoto() {
		// ID 1 opens on the second photo, so delete hits b.jpg.
		PhotoActivity viewer = open(PhotoActivity.class, 1);
		assertEquals(2, viewer.pagerAdapter.getCount());
		assertSame(second, shown(viewer.viewPager, viewer.pageViews));

		viewer.findViewById(R.id.activity_photo_photo_bt_del).performClick();
		// Only the shown photo's record changes; a.jpg keeps "upload".
		assertEquals("del", MeGuideFootprintEditActivity.pendingItems.get("b.jpg").type);
		assertEquals("upload", MeGuideFootprintEditActivity.pendingItems.get("a.jpg").type);
		assertEquals(Arrays.asList("/sdcard/DCIM/a.jpg"), ImageUtils.paths);
		assertEquals(1, viewer.pagerAdapter.getCount());
		// One photo is left, so the viewer stays open.
		assertFalse(viewer.isFinishing());

		// Confirming keeps the remaining photo in both lists and closes with RESULT_OK.
		viewer.findViewById(R.id.activity_photo_photo_bt_enter).performClick();
		assertEquals(Arrays.asList("/sdcard/DCIM/a.jpg"), ImageUtils.paths);
		assertEquals(Arrays.asList(first), ImageUtils.bitmaps);
		assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
		assertTrue(viewer.isFinishing());
	}

	@Test
	public void videoViewerDeletesTheShownVideo() {
		// ID 0 opens on the first video. Swiping to page 1 changes what delete will remove.
		MediaActivity viewer = open(MediaActivity.class, 0);
		assertSame(first, shown(viewer.viewPager, viewer.pageViews));
		viewer.viewPager.setCurrentItem(1);
		assertSame(second, shown(viewer.viewPager, viewer.pageViews));

		viewer.findViewById(R.id.activity_media_photo_bt_del).performClick();
		assertEquals("del", MeGuideFootprintEditActivity.pendingItems.get("w.mp4").type);
		assertEquals(Arrays.asList("/sdcard/DCIM/v.mp4"), MediaSelection.selectedPaths);
		// The thumbnail at the deleted index goes together with its path.
		assertEquals(Arrays.asList("/t/v.jpg"), MediaSelection.selectedThumbnails);

		viewer.findViewById(R.id.activity_media_photo_bt_enter).performClick();
		assertEquals(Arrays.asList("/sdcard/DCIM/v.mp4"), MediaSelection.selectedPaths);
		assertEquals(Arrays.asList("/t/v.jpg"), MediaSelection.selectedThumbnails);
		assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
	}

	@Test
	public void audioViewerDeletesTheShownClip() {
		// Starting at page 0, delete removes r.amr along with the first bitmap and leaves s.amr
		// with the second.
		AudioActivity viewer = open(AudioActivity.class, 0);
		assertEquals(2, viewer.pagerAdapter.getCount());
		viewer.findViewById(R.id.activity_media_photo_bt_del).performClick();
		assertEquals("del", MeGuideFootprintEditActivity.pendingItems.get("r.amr").type);
		assertEquals(Arrays.asList("/sdcard/rec/s.amr"), SelectionHolder.selectedPaths);
		assertEquals(Arrays.asList(second), SelectionHolder.bitmaps);

		// The audio viewer closes through its exit button with RESULT_OK.
		viewer.findViewById(R.id.activity_media_photo_bt_exit).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
		assertTrue(viewer.isFinishing());
	}

	/** Deleting the only item left clears the selection and closes the viewer. */
	@Test
	public void deletingTheLastItemClosesTheViewer() {
		// A single photo, so deleting it empties the lists.
		refill(ImageUtils.bitmaps, first);
		refill(ImageUtils.paths, "/sdcard/DCIM/a.jpg");
		PhotoActivity photos = open(PhotoActivity.class, 0);
		photos.findViewById(R.id.activity_photo_photo_bt_del).performClick();
		assertEquals("del", MeGuideFootprintEditActivity.pendingItems.get("a.jpg").type);
		assertTrue(ImageUtils.paths.isEmpty());
		assertTrue(ImageUtils.bitmaps.isEmpty());
		// With nothing left to show, the viewer finishes by itself and still reports RESULT_OK.
		assertTrue(photos.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(photos).getResultCode());

		refill(SelectionHolder.bitmaps, first);
		refill(SelectionHolder.selectedPaths, "/sdcard/rec/r.amr");
		// The audio viewer also keeps selectedTypes parallel to paths, so that list empties too.
		refill(SelectionHolder.selectedTypes, "audio");
		AudioActivity clips = open(AudioActivity.class, 0);
		clips.findViewById(R.id.activity_media_photo_bt_del).performClick();
		assertTrue(SelectionHolder.selectedPaths.isEmpty());
		assertTrue(SelectionHolder.selectedTypes.isEmpty());
		assertTrue(clips.isFinishing());
	}
}
