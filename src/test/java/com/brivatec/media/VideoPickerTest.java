/*
 * Drives the video picking flow end to end on Robolectric, from the album screen through the video
 * grid to the static selection lists in MediaSelection. setUp clears the private static instance
 * of MediaAlbumHelper and the shared selection lists so every test starts from a fresh scan. It
 * then fills FakeMediaStore with four videos in one bucket plus one thumbnail row that points at
 * walk.mp4. Each test builds MediaBucketActivity, reads the intent that it starts for a result,
 * and builds MediaGridActivity from that same intent, because the screens only talk through
 * intents, result codes and MediaSelection's lists.
 */
package com.brivatec.media;

import static com.brivatec.media.ImagePickerTest.cell;
import static com.brivatec.media.ImagePickerTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.provider.MediaStore.Video;
import android.widget.Button;
import android.widget.GridView;

import com.brivatec.meguide.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.lang.reflect.Field;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class VideoPickerTest {
	/**
	 * Path of the thumbnail file written for walk.mp4; the picks test compares it with what lands
	 * in MediaSelection.selectedThumbnails.
	 */
	String thumb;

	@Before
	public void setUp() throws Exception {
		// the helper keeps its first scan for the life of the process
		Field instance = MediaAlbumHelper.class.getDeclaredField("instance");
		// The field is private, so reflection must open it before writing. Passing null as the
		// target of set addresses the static field.
		instance.setAccessible(true);
		// Without this reset the helper would keep the scan from an earlier test and never see the
		// rows that setUp inserts below.
		instance.set(null, null);
		// These lists are static and outlive each test, so a pick left by another test would
		// change the counts and button text checked here.
		MediaSelection.selectedPaths.clear();
		MediaSelection.selectedThumbnails.clear();
		FakeMediaStore.install();
		thumb = FakeMediaStore.writePicture("DCIM/.thumbnails/v1.jpg", Color.GRAY);
		// The id of walk.mp4 is kept so the thumbnail row below can name it through VIDEO_ID. It
		// is the only video that gets a thumbnail.
		long id = video("/sdcard/DCIM/Camera/walk.mp4", 5000);
		video("/sdcard/DCIM/Camera/sea.mp4", 8000);
		// 60 * 1024 * 1024 is 62914560 bytes. The count of 2 below shows that this file is
		// excluded as too big.
		video("/sdcard/DCIM/Camera/huge.mp4", 60 * 1024 * 1024);
		// A 20-byte file is excluded as too small, which leaves walk.mp4 and sea.mp4.
		video("/sdcard/DCIM/Camera/empty.mp4", 20);
		FakeMediaStore.insert(Video.Thumbnails.EXTERNAL_CONTENT_URI, Video.Thumbnails.VIDEO_ID, id,
				Video.Thumbnails.DATA, thumb);
	}

	/**
	 * Inserts one video row and returns the id from FakeMediaStore.insert. For
	 * "/sdcard/DCIM/Camera/walk.mp4" the display name is "walk.mp4" and the title is "walk". Every
	 * row gets bucket id "7" named "Camera", so all videos fall into one album.
	 */
	static long video(String path, long size) {
		// If the path has no '/', lastIndexOf gives -1 and the +1 makes the name the whole path.
		String name = path.substring(path.lastIndexOf('/') + 1);
		return FakeMediaStore.insert(Video.Media.EXTERNAL_CONTENT_URI, Video.Media.DATA, path,
				Video.Media.DISPLAY_NAME, name, Video.Media.TITLE, name.replace(".mp4", ""),
				Video.Media.SIZE, size, Video.Media.BUCKET_ID, "7", Video.Media.BUCKET_DISPLAY_NAME, "Camera");
	}

	@Test
	public void picksAVideoWithItsThumbnail() {
		// setup() runs create, start, resume and makes the screen visible, so the grid has laid
		// out its cells.
		MediaBucketActivity buckets = Robolectric.buildActivity(MediaBucketActivity.class).setup().get();
		GridView bucketGrid = (GridView) buckets.findViewById(R.id.media_bucket_gridview);
		// All rows share BUCKET_ID "7", so the scan yields a single bucket.
		assertEquals(1, bucketGrid.getAdapter().getCount());
		assertEquals("Camera", text(cell(bucketGrid, 0), R.id.item_mediabucket_name));
		// too big and too small files are left out; a video without a thumbnail still counts
		assertEquals("2", text(cell(bucketGrid, 0), R.id.item_mediabucket_count));

		// Clicking the bucket starts the video grid for a result. The next line takes that request
		// from the shadow.
		bucketGrid.performItemClick(cell(bucketGrid, 0), 0, 0);
		ShadowActivity.IntentForResult library = shadowOf(buckets).getNextStartedActivityForResult();
		// The bucket screen must ask with this request code, 0x31 (49).
		assertEquals(0x31, library.requestCode);
		// The grid is built from the captured intent so it receives whatever the bucket put into
		// it.
		MediaGridActivity grid = Robolectric.buildActivity(MediaGridActivity.class, library.intent).setup().get();
		GridView videos = (GridView) grid.findViewById(R.id.activity_media_grid_gridview);
		// Cells show the title, which is the file name without ".mp4".
		assertEquals("walk", text(cell(videos, 0), R.id.item_media_grid_text));
		// Tapping the image toggles the selection, and the done button then shows the selected
		// count in parentheses.
		cell(videos, 0).findViewById(R.id.item_media_grid_image).performClick();
		Button done = (Button) grid.findViewById(R.id.activity_media_grid_bt);
		assertEquals("完成(1)", done.getText().toString());

		// Done copies the chosen path and its matching thumbnail into the static lists and sets
		// RESULT_OK on the grid.
		done.performClick();
		assertEquals(Arrays.asList("/sdcard/DCIM/Camera/walk.mp4"), MediaSelection.selectedPaths);
		assertEquals(Arrays.asList(thumb), MediaSelection.selectedThumbnails);
		assertEquals(Activity.RESULT_OK, shadowOf(grid).getResultCode());
		// Feeds the grid's result back to the bucket screen, which then finishes with RESULT_OK as
		// well.
		shadowOf(buckets).receiveResult(library.intent, Activity.RESULT_OK, null);
		assertTrue(buckets.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(buckets).getResultCode());
	}

	/** A video over 2 GB is left out like any too big one, and the scan closes its cursors. */
	@Test
	public void theScanSkipsVideosOver2GbAndClosesItsCursors() {
		// The L suffix keeps the product in long. In int, 3 * 1024 * 1024 * 1024 would overflow to
		// -1073741824 instead of 3221225472.
		video("/sdcard/DCIM/Camera/film.mp4", 3L * 1024 * 1024 * 1024);
		GridView bucketGrid = (GridView) Robolectric.buildActivity(MediaBucketActivity.class).setup().get()
				.findViewById(R.id.media_bucket_gridview);
		// Still 2: the 3 GB file is excluded just like the 60 MB one.
		assertEquals("2", text(cell(bucketGrid, 0), R.id.item_mediabucket_count));
		assertTrue(FakeMediaStore.allCursorsClosed());
	}

	/** The editor's video grid: a thumbnail that cannot be read, and one whose name has no dot. */
	@Test
	public void reloadKeepsVideosWithOddThumbnails() throws Exception {
		ShadowBitmapFactory.setAllowInvalidImageData(false); // a missing file decodes to null, as on a device
		// A thumbnail file whose name has no extension and no dot.
		String plain = FakeMediaStore.writePicture("DCIM/.thumbnails/v2", Color.GRAY);
		// Paths and thumbnails are paired by index: trip.mp4 goes with a thumbnail path that was
		// never written, and hike.mp4 goes with the real file.
		MediaSelection.selectedPaths.addAll(Arrays.asList("/sdcard/DCIM/Camera/trip.mp4", "/sdcard/DCIM/Camera/hike.mp4"));
		MediaSelection.selectedThumbnails.addAll(Arrays.asList("/sdcard/DCIM/.thumbnails/gone.jpg", plain));
		// reloadMedia rebuilds MediaSelection.bitmaps and titles from the two selection lists. The
		// activity is a bare Activity because only a context is needed here.
		new MediaSelectionAdapter(Robolectric.setupActivity(Activity.class), null).reloadMedia();
		// The unreadable thumbnail leaves a null entry instead of dropping the video, so indexes
		// stay aligned with the paths.
		assertNull(MediaSelection.bitmaps.get(0));
		assertNotNull(MediaSelection.bitmaps.get(1));
		// Titles come from the video file names, whatever happened to their thumbnails.
		assertEquals(Arrays.asList("trip", "hike"), MediaSelection.titles);
	}

	@Test
	public void cancelReturnsTheCancelCode() {
		MediaBucketActivity buckets = Robolectric.buildActivity(MediaBucketActivity.class).setup().get();
		GridView bucketGrid = (GridView) buckets.findViewById(R.id.media_bucket_gridview);
		// Opens the grid the same way as the picks test, then selects one video before cancelling.
		bucketGrid.performItemClick(cell(bucketGrid, 0), 0, 0);
		MediaGridActivity grid = Robolectric.buildActivity(MediaGridActivity.class,
				shadowOf(buckets).getNextStartedActivityForResult().intent).setup().get();
		GridView videos = (GridView) grid.findViewById(R.id.activity_media_grid_gridview);
		cell(videos, 0).findViewById(R.id.item_media_grid_image).performClick();
		grid.findViewById(R.id.activity_media_grid_cancel).performClick();
		// Cancel reports 0xffff (65535) rather than RESULT_CANCELED, and the test shows it also
		// empties the selection.
		assertEquals(0xffff, shadowOf(grid).getResultCode());
		assertTrue(MediaSelection.selectedPaths.isEmpty());
		// The bucket screen's own cancel button reports the same 0xffff code.
		buckets.findViewById(R.id.media_bucket_cancel).performClick();
		assertEquals(0xffff, shadowOf(buckets).getResultCode());
	}
}
