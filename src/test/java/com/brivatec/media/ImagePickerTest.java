/*
 * Tests the photo picker from the album list to the photo grid, using three real PNGs registered
 * in FakeMediaStore. Pictures a and b are in bucket 11 (Camera), and c is in bucket 22 (Trip). The
 * bucket screen groups rows by bucket, a click starts ImageGridActivity for a result, and picks
 * accumulate in the static ImageUtils.paths list, which setUp empties. cell and idle are shared
 * with AudioPickerTest; both run the main looper before views are read, because adapters and
 * toasts post to it.
 */
package com.brivatec.media;

import static com.brivatec.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.provider.MediaStore.Images;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivatec.meguide.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerTest {
	String a, b, c;

	@Before
	public void setUp() throws Exception {
		FakeMediaStore.install();
		ImageUtils.paths.clear();
		ImageUtils.bitmaps.clear();
		a = FakeMediaStore.writePicture("DCIM/Camera/a.png", Color.RED);
		b = FakeMediaStore.writePicture("DCIM/Camera/b.png", Color.GREEN);
		c = FakeMediaStore.writePicture("Pictures/Trip/c.png", Color.BLUE);
		for (String path : new String[] { a, b, c }) {
			// The bucket id and name follow the folder, so the two Camera shots share one bucket.
			boolean camera = path.contains("Camera");
			FakeMediaStore.insert(Images.Media.EXTERNAL_CONTENT_URI, Images.Media.DATA, path,
					Images.Media.DISPLAY_NAME, path.substring(path.lastIndexOf('/') + 1),
					Images.Media.BUCKET_ID, camera ? "11" : "22",
					Images.Media.BUCKET_DISPLAY_NAME, camera ? "Camera" : "Trip");
		}
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The cell the grid shows at a position, after layout. */
	static View cell(GridView grid, int position) {
		idle();
		// getChildAt counts from the first visible cell, so the position is shifted by it; a cell
		// scrolled out of view gives null.
		return grid.getChildAt(position - grid.getFirstVisiblePosition());
	}

	@Test
	public void picksPhotosFromAnAlbum() throws Exception {
		ImageBucketActivity buckets = Robolectric.buildActivity(ImageBucketActivity.class).setup().get();
		GridView bucketGrid = (GridView) buckets.findViewById(R.id.image_bucket_gridview);
		// Two buckets exist: cell 0 is Camera with 2 photos, and cell 1 is Trip with 1.
		assertEquals(2, bucketGrid.getAdapter().getCount());
		View camera = cell(bucketGrid, 0);
		assertEquals("Camera", text(camera, R.id.item_imagebucket_name));
		assertEquals("2", text(camera, R.id.item_imagebucket_count));
		assertEquals("1", text(cell(bucketGrid, 1), R.id.item_imagebucket_count));
		// the cover is loaded off the UI thread
		ImageView cover = (ImageView) camera.findViewById(R.id.item_imagebucket_image);
		waitFor("the album cover", () -> cover.getDrawable() != null);

		bucketGrid.performItemClick(camera, 0, 0);
		ShadowActivity.IntentForResult album = shadowOf(buckets).getNextStartedActivityForResult();
		// 0x30 is the request code the bucket screen passes with the album's intent.
		assertEquals(0x30, album.requestCode);
		ImageGridActivity grid = Robolectric.buildActivity(ImageGridActivity.class, album.intent).setup().get();
		GridView photos = (GridView) grid.findViewById(R.id.activity_image_grid_gridview);
		assertEquals(2, photos.getAdapter().getCount());
		assertEquals("a.png", text(cell(photos, 0), R.id.item_image_grid_text));
		cell(photos, 0).findViewById(R.id.item_image_grid_image).performClick();
		cell(photos, 1).findViewById(R.id.item_image_grid_image).performClick();
		Button done = (Button) grid.findViewById(R.id.activity_image_grid_bt);
		assertEquals("完成(2)", done.getText().toString());

		done.performClick();
		assertEquals(new HashSet<String>(Arrays.asList(a, b)), new HashSet<String>(ImageUtils.paths));
		assertEquals(Activity.RESULT_OK, shadowOf(grid).getResultCode());
		assertTrue(grid.isFinishing());
		// The grid's result is delivered back by hand; the bucket screen then passes RESULT_OK on
		// and finishes too.
		shadowOf(buckets).receiveResult(album.intent, Activity.RESULT_OK, null);
		assertEquals(Activity.RESULT_OK, shadowOf(buckets).getResultCode());
		assertTrue(buckets.isFinishing());
	}

	@Test
	public void cancelKeepsTheSelection() {
		ImageUtils.paths.add(c);
		ImageBucketActivity buckets = Robolectric.buildActivity(ImageBucketActivity.class).setup().get();
		buckets.findViewById(R.id.image_bucket_cancel).performClick();
		// Cancel finishes the screen with result code 0xffff.
		assertEquals(0xffff, shadowOf(buckets).getResultCode());
		assertTrue(buckets.isFinishing());

		ImageBucketActivity again = Robolectric.buildActivity(ImageBucketActivity.class).setup().get();
		GridView bucketGrid = (GridView) again.findViewById(R.id.image_bucket_gridview);
		bucketGrid.performItemClick(cell(bucketGrid, 0), 0, 0);
		ImageGridActivity grid = Robolectric.buildActivity(ImageGridActivity.class,
				shadowOf(again).getNextStartedActivityForResult().intent).setup().get();
		GridView photos = (GridView) grid.findViewById(R.id.activity_image_grid_gridview);
		cell(photos, 0).findViewById(R.id.item_image_grid_image).performClick();
		grid.findViewById(R.id.activity_image_grid_cancel).performClick();
		assertEquals(65535, shadowOf(grid).getResultCode());
		// The photo picked before cancel is dropped, so only the c added at the start remains.
		assertEquals(Arrays.asList(c), ImageUtils.paths);
	}

	/** Decoding pictures for the editor's photo grid and for album covers leaves no file open. */
	@Test
	public void decodingLeavesNoFileOpen() throws Exception {
		ImageUtils.paths.addAll(Arrays.asList(a, b, c));
		PhotoGridAdapter.reloadImages();
		BitmapCache.decodeSampledBitmap(a);
		// Open file descriptors are counted after one warm-up round, so files that are opened once
		// and kept do not count; Linux lists them under /proc/self/fd.
		int open = new File("/proc/self/fd").list().length;
		for (int i = 0; i < 20; i++) {
			PhotoGridAdapter.reloadImages();
			BitmapCache.decodeSampledBitmap(a);
		}
		// Twenty more rounds decode four pictures each, so leaking even one descriptor per round
		// would add 20, which is more than the 15 allowed.
		assertTrue(new File("/proc/self/fd").list().length < open + 15);
	}

	/** The cap counts the photos already chosen: at it, a new pick is refused with the message. */
	@Test
	public void selectionStopsAtTheCap() {
		// Three paths without files take three of the four places.
		ImageUtils.paths.addAll(Arrays.asList("/x/1.jpg", "/x/2.jpg", "/x/3.jpg"));
		ImageBucketActivity buckets = Robolectric.buildActivity(ImageBucketActivity.class).setup().get();
		GridView bucketGrid = (GridView) buckets.findViewById(R.id.image_bucket_gridview);
		bucketGrid.performItemClick(cell(bucketGrid, 0), 0, 0);
		ImageGridActivity grid = Robolectric.buildActivity(ImageGridActivity.class,
				shadowOf(buckets).getNextStartedActivityForResult().intent).setup().get();
		GridView photos = (GridView) grid.findViewById(R.id.activity_image_grid_gridview);
		Button done = (Button) grid.findViewById(R.id.activity_image_grid_bt);

		cell(photos, 0).findViewById(R.id.item_image_grid_image).performClick();
		assertEquals("完成(1)", done.getText().toString());
		// With four places held (the three earlier paths plus this grid's first pick), the second
		// photo is refused and the count stays at 1.
		cell(photos, 1).findViewById(R.id.item_image_grid_image).performClick();
		idle();
		assertEquals("最多选择4张图片", ShadowToast.getTextOfLatestToast());
		assertEquals("完成(1)", done.getText().toString());
		// taking one back frees the place for the other
		cell(photos, 0).findViewById(R.id.item_image_grid_image).performClick();
		cell(photos, 1).findViewById(R.id.item_image_grid_image).performClick();
		assertEquals("完成(1)", done.getText().toString());

		done.performClick();
		// The earlier three keep their order and b is appended; a, which was picked and then
		// released, is gone.
		assertEquals(Arrays.asList("/x/1.jpg", "/x/2.jpg", "/x/3.jpg", b), ImageUtils.paths);
	}
}
