/*
 * Exercises the audio picker from the album list to the clip grid, using rows in FakeMediaStore.
 * clip inserts audio rows that all belong to album Trip, and AudioBucketActivity counts the
 * eligible clips per album. openAlbum follows a bucket click into AudioGridActivity, and picks
 * land in the static SelectionHolder lists. Because AudioAlbumHelper caches its scan and
 * SelectionHolder is static, setUp clears both and installs a fresh store before each test;
 * otherwise rows and choices from one test would show up in the next.
 */
package com.brivatec.media;

import static com.brivatec.media.ImagePickerTest.cell;
import static com.brivatec.media.ImagePickerTest.idle;
import static com.brivatec.media.ImagePickerTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.provider.MediaStore.Audio;
import android.widget.Button;
import android.widget.GridView;

import com.brivatec.meguide.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AudioPickerTest {

	@Before
	public void setUp() throws Exception {
		// the helper keeps its first scan for the life of the process
		Field instance = AudioAlbumHelper.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		SelectionHolder.selectedPaths.clear();
		SelectionHolder.selectedTypes.clear();
		FakeMediaStore.install();
		// Four clips share one album: an mp3 and an amr of ordinary size, an ogg, and an mp3 of 11
		// MB; the bucket count of 2 below relies on this mix.
		clip("/sdcard/music/song.mp3", "audio/mp3", 3000);
		clip("/sdcard/brivatec/audiorecorder/memo.amr", "audio/amr", 800);
		clip("/sdcard/music/tune.ogg", "audio/ogg", 3000);
		clip("/sdcard/music/long.mp3", "audio/mp3", 11 * 1024 * 1024);
	}

	static void clip(String path, String mime, int size) {
		// The title is the file name up to its first dot, so song.mp3 gives "song". Every clip
		// gets album id 3, so they all fall into one bucket.
		String name = path.substring(path.lastIndexOf('/') + 1);
		FakeMediaStore.insert(Audio.Media.EXTERNAL_CONTENT_URI, Audio.Media.DATA, path,
				Audio.Media.DISPLAY_NAME, name, Audio.Media.TITLE, name.substring(0, name.indexOf('.')),
				Audio.Media.SIZE, size, Audio.Media.MIME_TYPE, mime, Audio.Media.ALBUM_ID, "3",
				Audio.Media.ALBUM, "Trip");
	}

	AudioGridActivity openAlbum(AudioBucketActivity buckets) {
		GridView bucketGrid = (GridView) buckets.findViewById(R.id.media_bucket_gridview);
		bucketGrid.performItemClick(cell(bucketGrid, 0), 0, 0);
		ShadowActivity.IntentForResult library = shadowOf(buckets).getNextStartedActivityForResult();
		// 50 is the request code the bucket screen uses for the clip grid; the grid is built from
		// the recorded intent because Robolectric starts nothing by itself.
		assertEquals(50, library.requestCode);
		return Robolectric.buildActivity(AudioGridActivity.class, library.intent).setup().get();
	}

	@Test
	public void picksClipsFromAnAlbum() {
		AudioBucketActivity buckets = Robolectric.buildActivity(AudioBucketActivity.class).setup().get();
		GridView bucketGrid = (GridView) buckets.findViewById(R.id.media_bucket_gridview);
		assertEquals(1, bucketGrid.getAdapter().getCount());
		assertEquals("Trip", text(cell(bucketGrid, 0), R.id.item_mediabucket_name));
		// only mp3 and amr under the size limit
		assertEquals("2", text(cell(bucketGrid, 0), R.id.item_mediabucket_count));

		AudioGridActivity grid = openAlbum(buckets);
		GridView clips = (GridView) grid.findViewById(R.id.activity_media_grid_gridview);
		assertEquals("song", text(cell(clips, 0), R.id.item_media_grid_text));
		cell(clips, 0).findViewById(R.id.item_media_grid_image).performClick();
		cell(clips, 1).findViewById(R.id.item_media_grid_image).performClick();
		Button done = (Button) grid.findViewById(R.id.activity_media_grid_bt);
		assertEquals("完成(2)", done.getText().toString());

		done.performClick();
		assertEquals(2, SelectionHolder.selectedPaths.size());
		assertTrue(SelectionHolder.selectedPaths.containsAll(Arrays.asList(
				"/sdcard/music/song.mp3", "/sdcard/brivatec/audiorecorder/memo.amr")));
		// Each picked clip adds an "audio" entry to selectedTypes, kept in step with
		// selectedPaths.
		assertEquals(Arrays.asList("audio", "audio"), SelectionHolder.selectedTypes);
		assertEquals(Activity.RESULT_OK, shadowOf(grid).getResultCode());
	}

	/** MP3 as the media store labels it counts; a row without a MIME type is left out; the scan closes its cursor. */
	@Test
	public void mpegClipsCountAndUntypedRowsAreSkipped() {
		// audio/mpeg counts like audio/mp3 and raises Trip's count from 2 to 3; the row with a
		// null MIME type adds nothing.
		clip("/sdcard/music/walk.mp3", "audio/mpeg", 3000);
		clip("/sdcard/music/unknown.bin", null, 3000);
		GridView bucketGrid = (GridView) Robolectric.buildActivity(AudioBucketActivity.class).setup().get()
				.findViewById(R.id.media_bucket_gridview);
		assertEquals("3", text(cell(bucketGrid, 0), R.id.item_mediabucket_count));
		assertTrue(FakeMediaStore.allCursorsClosed());
	}

	/** The editor's clip grid reloads a clip without a type entry more than once. */
	@Test
	public void aClipWithoutATypeReloadsAgain() {
		// One path with a null type: after two reloads the test expects exactly one bitmap and one
		// title, so a second reload must rebuild the lists rather than append to them.
		SelectionHolder.selectedPaths.add("/sdcard/rec/r.amr");
		SelectionHolder.selectedTypes.add(null);
		AudioGridAdapter adapter = new AudioGridAdapter(Robolectric.setupActivity(Activity.class), null);
		adapter.reloadAudios();
		adapter.reloadAudios();
		assertEquals(1, SelectionHolder.bitmaps.size());
		assertEquals(Arrays.asList("r"), SelectionHolder.titles);
	}

	@Test
	public void theCapCountsClipsAlreadyChosen() {
		// Three clips are already chosen and the cap is four. The first pick fills the last place,
		// and the second is refused with a toast while the count stays at 1. Done then appends
		// only song.mp3 after the earlier three.
		SelectionHolder.selectedPaths.addAll(Arrays.asList("/a/1.amr", "/a/2.amr", "/a/3.amr"));
		SelectionHolder.selectedTypes.addAll(Arrays.asList("audio", "audio", "audio"));
		AudioGridActivity grid = openAlbum(Robolectric.buildActivity(AudioBucketActivity.class).setup().get());
		GridView clips = (GridView) grid.findViewById(R.id.activity_media_grid_gridview);
		cell(clips, 0).findViewById(R.id.item_media_grid_image).performClick();
		cell(clips, 1).findViewById(R.id.item_media_grid_image).performClick();
		// The toast is posted to the main looper, so the looper is run before the toast is read.
		idle();
		assertEquals("最多选择4张图片", ShadowToast.getTextOfLatestToast());
		assertEquals("完成(1)", ((Button) grid.findViewById(R.id.activity_media_grid_bt)).getText().toString());
		grid.findViewById(R.id.activity_media_grid_bt).performClick();
		assertEquals(Arrays.asList("/a/1.amr", "/a/2.amr", "/a/3.amr", "/sdcard/music/song.mp3"),
				SelectionHolder.selectedPaths);
	}
}
