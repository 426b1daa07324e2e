/*
 * Drives the footprint editor end to end under Robolectric against a local test backend. Each test
 * swipes a row of the footprint list to launch the editor for result, fills or changes fields and
 * media, saves, and then checks what the backend stored and what the list shows once the result is
 * fed back. setUp must log in after the backend starts. Every test calls openEditorFromRow first
 * because it assigns list, editing and editor, which the other helpers and tearDown rely on.
 * Uploads and downloads are observed through static state: the editor's pendingItems and
 * ImageUtils' paths and bitmaps.
 */
package com.brivatec.footprint;

import static com.brivatec.TestBackend.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TimePicker;

import backend.BackendServer;

import com.brivatec.TestBackend;
import com.brivatec.audio.RecordActivity;
import com.brivatec.cache.AppConfig;
import com.brivatec.cache.OfflineDataLoader;
import com.brivatec.loader.NetDataLoader;
import com.brivatec.media.AudioBucketActivity;
import com.brivatec.media.FakeMediaStore;
import com.brivatec.media.ImageBucketActivity;
import com.brivatec.media.ImageUtils;
import com.brivatec.media.MediaBucketActivity;
import com.brivatec.media.PhotoActivity;
import com.brivatec.meguide.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MeGuideFootprintEditActivityTest {
	/**
	 * Started fresh for each test; stored footprints are read back from it per user to see exactly
	 * what a save sent.
	 */
	private BackendServer backend;
	/**
	 * Assigned only in openEditorFromRow, so every test must open the editor through it before
	 * tearDown destroys it.
	 */
	private ActivityController<MeGuideFootprintActivity> list;
	/**
	 * Kept so takePicture(true) can recreate the editor mid-flow; editor is re-read from it
	 * afterwards.
	 */
	private ActivityController<MeGuideFootprintEditActivity> editing;
	private MeGuideFootprintEditActivity editor;

	@Before
	public void setUp() throws Exception {
		// Storage and the fake media store are ready before the backend starts, and logIn is given
		// the started backend, so the order matters.
		FootprintTests.mountStorage();
		FakeMediaStore.install();
		backend = TestBackend.start();
		FootprintTests.logIn(backend);
	}

	@After
	public void tearDown() {
		// Only the list controller is torn down here; it is non-null because every test opens the
		// editor through openEditorFromRow.
		list.pause().stop().destroy();
	}

	/** Opens the list, waits for its rows, taps the given row and opens the editor it asks for. */
	private Intent openEditorFromRow(int rows, int row) {
		list = Robolectric.buildActivity(MeGuideFootprintActivity.class).setup();
		ListView lv = (ListView) list.get().findViewById(R.id.meguide_footprint_activity_bottom_list);
		// With no stored footprints the list shows one row, which the tests tap to add; with one
		// stored footprint it shows two, and row 0 opens that footprint with param_index 0.
		waitFor("the footprint list", () -> lv.getAdapter() != null && lv.getChildCount() == rows);
		// The swipe lands on the row's right-hand layout. The 500 ms idle lets the delayed
		// handling of the swipe run before the started activity is read.
		FootprintTests.swipe(lv, lv.getChildAt(row).findViewById(R.id.meguide_footprint_list_right_ll), 0);
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
		ShadowActivity.IntentForResult next = shadowOf(list.get()).getNextStartedActivityForResult();
		// Both adding and editing launch the editor with request code 23.
		assertEquals(23, next.requestCode);
		// The editor is built from the exact intent the list started, so extras such as
		// param_index reach it.
		editing = Robolectric.buildActivity(MeGuideFootprintEditActivity.class, next.intent).setup();
		editor = editing.get();
		// Returned so that a test can later hand the same intent back to the list with
		// receiveResult.
		return next.intent;
	}

	private EditText field(int id) {
		return (EditText) editor.findViewById(id);
	}

	private void touch(View v) {
		// A down and then an up event, 10 ms apart at (1,1), reach the view's touch handling. The
		// date field opens its picker this way, and idling runs whatever that handling posts.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the add cell of a media grid and returns the popup it opens. */
	private View openAddPopup(int gridId) {
		GridView grid = (GridView) editor.findViewById(gridId);
		// Idling first lets the grid lay out its children. The add cell is always the last item,
		// so in an empty grid it is index 0.
		shadowOf(Looper.getMainLooper()).idle();
		grid.performItemClick(grid.getChildAt(grid.getCount() - 1), grid.getCount() - 1, 0);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return popup.getContentView();
	}

	/** Takes a picture with the camera from the photo grid and returns the file the camera wrote. */
	private File takePicture() throws Exception {
		return takePicture(false);
	}

	/** As above; rebuilt: the system rebuilds the editor while the camera app is in front. */
	private File takePicture(boolean rebuilt) throws Exception {
		// The file path comes from the camera intent's EXTRA_OUTPUT. Its part after the storage
		// root and separator (for example root /sdcard and /sdcard/a/b.jpg gives a/b.jpg) is what
		// writePicture takes, so the picture exists on disk before the result arrives.
		openAddPopup(R.id.meguide_footprint_edit_activity_image_noScrollgridview)
				.findViewById(R.id.item_popupwindows_camera).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		File out = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		String relative = out.getPath().substring(Environment.getExternalStorageDirectory().getPath().length() + 1);
		FakeMediaStore.writePicture(relative, 0xff3366cc);
		// With rebuilt set, the activity is recreated after the camera wrote the file but before
		// the result comes back, and the result goes to the new instance.
		if (rebuilt) {
			editing.recreate();
			editor = editing.get();
		}
		shadowOf(editor).receiveResult(camera.intent, Activity.RESULT_OK, null);
		return out;
	}

	private static void waitForUpload(File photo) {
		// The tests treat an entry keyed by the photo's file name in the static pendingItems map
		// as the finished upload. Later steps read its uploadId.
		waitFor("the upload", () -> MeGuideFootprintEditActivity.pendingItems.containsKey(photo.getName()));
	}

	private void save() {
		editor.findViewById(R.id.meguide_footprint_edit_activity_option_button).performClick();
		// Saving completes asynchronously, so this polls until the editor finishes and then
		// requires RESULT_OK.
		waitFor("the saved footprint", () -> editor.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
	}

	@Test
	public void aNewFootprintWithAPhotoIsInsertedAndListed() throws Exception {
		Intent add = openEditorFromRow(1, 0);
		field(R.id.meguide_footprint_edit_activity_title_edittext).setText("长城");
		field(R.id.meguide_footprint_edit_activity_address_edittext).setText("八达岭");
		field(R.id.meguide_footprint_edit_activity_text_edittext).setText("好汉");
		((Spinner) editor.findViewById(R.id.meguide_footprint_edit_activity_cataloglabel_spinner)).setSelection(4);

		// the date picker writes the date it reads back when opened again
		EditText date = field(R.id.meguide_footprint_edit_activity_date_time_edittext);
		// The touch opens the date and time dialog, which is then read back as the latest dialog.
		touch(date);
		AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
		((DatePicker) picker.findViewById(R.id.date_picker)).updateDate(2015, 5, 1);
		((TimePicker) picker.findViewById(R.id.time_picker)).setHour(9);
		((TimePicker) picker.findViewById(R.id.time_picker)).setMinute(5);
		// DatePicker months count from zero, so month 5 is June and the field reads 2015-06-01
		// 09:05:00.
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2015-06-01 09:05:00", date.getText().toString());
		// Reopening must preset the pickers from the field: month 5 again and minute 5.
		touch(date);
		AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(5, ((DatePicker) again.findViewById(R.id.date_picker)).getMonth());
		assertEquals(5, (int) ((TimePicker) again.findViewById(R.id.time_picker)).getMinute());
		again.dismiss();

		// saved before the photo's upload has answered: the save waits for it
		CountDownLatch uploadHeld = new CountDownLatch(1);
		// This task blocks the NetDataLoader loop until the latch opens. The photo upload queued
		// behind it therefore cannot answer before the save is pressed, and the saved footprint
		// must still carry the photo.
		NetDataLoader.getLoopHandler().post(() -> {
			try {
				uploadHeld.await();
			} catch (InterruptedException e) {
				// Restores the interrupt flag rather than swallowing it.
				Thread.currentThread().interrupt();
			}
		});
		File photo = takePicture();
		// One picture taken gives exactly one bitmap for the grid.
		assertEquals(1, ImageUtils.bitmaps.size());
		editor.findViewById(R.id.meguide_footprint_edit_activity_option_button).performClick();
		uploadHeld.countDown();
		waitFor("the saved footprint", () -> editor.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());

		List<Map<String, Object>> stored = backend.footprints(FootprintTests.user);
		assertEquals(1, stored.size());
		Map<String, Object> f = stored.get(0);
		assertEquals("长城", f.get("title"));
		assertEquals("八达岭", f.get("address"));
		assertEquals("好汉", f.get("text"));
		// Spinner position 4 is stored as catalog "4", and the picked date is stored under s_date.
		assertEquals("4", f.get("catalog"));
		assertEquals("2015-06-01 09:05:00", f.get("s_date"));
		List<?> media = (List<?>) f.get("media");
		assertEquals(1, media.size());
		// The media entry names the camera file itself.
		assertEquals(photo.getName(), ((Map<?, ?>) media.get(0)).get("upload_name"));
		assertEquals("1", ((Map<?, ?>) media.get(0)).get("file_type"));

		// back on the list, which asks the server again
		shadowOf(list.get()).receiveResult(add, Activity.RESULT_OK, null);
		ListView lv = (ListView) list.get().findViewById(R.id.meguide_footprint_activity_bottom_list);
		waitFor("the new row", () -> lv.getChildCount() == 2);
		assertEquals(((Number) f.get("id")).intValue(), MeGuideFootprintActivity.displayList.get(0).getId());
	}

	@Test
	public void anEditedFootprintIsUpdatedWithItsPhotoFetched() throws Exception {
		File original = new File(Environment.getExternalStorageDirectory(), "seed/IMG_0001.png");
		FakeMediaStore.writePicture("seed/IMG_0001.png", 0xff00ff00);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("access_token", OfflineDataLoader.accessToken));
		params.add(new BasicNameValuePair("filename", "IMG_0001.png"));
		JSONObject[] up = new JSONObject[1];
		// The seed photo is uploaded on a separate thread that is joined, so up[0] holds the
		// server reply before its response id is read.
		Thread t = new Thread(() -> up[0] = NetDataLoader.uploadFile(AppConfig.baseUrl + "/app/do/uploads?type=pic",
				params, original.getPath(), null));
		t.start();
		t.join();
		String uploadId = up[0].getJSONObject("response").getString("id");
		byte[] bytes = Files.readAllBytes(original.toPath());
		// The stored footprint refers to the upload by that id with "do":"add". The bytes are kept
		// so the later download can be compared with them.
		int id = FootprintTests.addFootprint("{\"title\":\"颐和园\",\"date\":\"2015-05-01 10:00:00\",\"catalog\":\"4\","
				+ "\"address\":\"海淀\",\"text\":\"长廊\",\"media\":[{\"id\":\"" + uploadId + "\",\"do\":\"add\"}]}");
		// Deleting the local file forces the editor to fetch the photo from the server.
		assertTrue(original.delete());

		Intent edit = openEditorFromRow(2, 0);
		assertEquals(0, edit.getIntExtra("param_index", -1));
		assertEquals("颐和园", field(R.id.meguide_footprint_edit_activity_title_edittext).getText().toString());
		assertEquals("海淀", field(R.id.meguide_footprint_edit_activity_address_edittext).getText().toString());
		assertEquals("2015-05-01 10:00:00",
				field(R.id.meguide_footprint_edit_activity_date_time_edittext).getText().toString());
		assertEquals(4, ((Spinner) editor.findViewById(R.id.meguide_footprint_edit_activity_cataloglabel_spinner))
				.getSelectedItemPosition());
		// the photo is not on this device: it is fetched into the footprint media folder
		waitFor("the photo download", () -> ImageUtils.paths.size() == 1);
		// The fetched copy keeps the upload's file name under brivatec/footprint/media and must
		// match the original byte for byte.
		File fetched = new File(ImageUtils.paths.get(0));
		assertEquals(new File(Environment.getExternalStorageDirectory(), "brivatec/footprint/media/IMG_0001.png"),
				fetched);
		assertArrayEquals(bytes, Files.readAllBytes(fetched.toPath()));
		assertEquals(1, ImageUtils.bitmaps.size());

		field(R.id.meguide_footprint_edit_activity_text_edittext).setText("长廊和石舫");
		// Saving after changing only the text must update the same footprint id in place, with its
		// title and single photo intact.
		save();
		List<Map<String, Object>> stored = backend.footprints(FootprintTests.user);
		assertEquals(1, stored.size());
		assertEquals(id, ((Number) stored.get(0).get("id")).intValue());
		assertEquals("长廊和石舫", stored.get(0).get("text"));
		assertEquals("颐和园", stored.get(0).get("title"));
		assertEquals(1, ((List<?>) stored.get(0).get("media")).size());
		// the list asks the server again
		shadowOf(list.get()).receiveResult(edit, Activity.RESULT_OK, null);
		// footprintList is refilled from the server, so the test waits for it to hold the new
		// text.
		waitFor("the list again", () -> MeGuideFootprintActivity.footprintList.size() == 1
				&& "长廊和石舫".equals(MeGuideFootprintActivity.footprintList.get(0).text));
	}

	@Test
	public void aPhotoTakenHereCanBeRemovedAgain() throws Exception {
		openEditorFromRow(1, 0);
		field(R.id.meguide_footprint_edit_activity_title_edittext).setText("北海");
		waitForUpload(takePicture());
		GridView grid = (GridView) editor.findViewById(R.id.meguide_footprint_edit_activity_image_noScrollgridview);
		// Cell 0 is the picture just taken. Tapping it opens PhotoActivity for result, and its
		// delete button finishes that screen.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		ShadowActivity.IntentForResult view = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(PhotoActivity.class.getName(), view.intent.getComponent().getClassName());
		PhotoActivity viewer = Robolectric.buildActivity(PhotoActivity.class, view.intent).setup().get();
		viewer.findViewById(R.id.activity_photo_photo_bt_del).performClick();
		assertTrue(viewer.isFinishing());
		// The viewer's own result code is passed back unchanged, which makes the editor drop the
		// photo, so the saved footprint has no media.
		shadowOf(editor).receiveResult(view.intent, shadowOf(viewer).getResultCode(), null);
		save();
		Map<String, Object> f = backend.footprints(FootprintTests.user).get(0);
		assertEquals("北海", f.get("title"));
		assertEquals(0, ((List<?>) f.get("media")).size());
	}

	@Test
	public void aSecondPhotoUploadsOnlyItself() throws Exception {
		openEditorFromRow(1, 0);
		File first = takePicture();
		waitForUpload(first);
		String firstUpload = MeGuideFootprintEditActivity.pendingItems.get(first.getName()).uploadId;
		Thread.sleep(1000); // the camera names its files by the second
		File second = takePicture();
		waitForUpload(second);
		// The first photo's uploadId must be unchanged after the second upload, showing the second
		// picture did not upload the first again.
		assertEquals(firstUpload, MeGuideFootprintEditActivity.pendingItems.get(first.getName()).uploadId);
	}

	@Test
	public void aPhotoTakenWhileTheEditorWasRebuiltIsAddedAndUploaded() throws Exception {
		openEditorFromRow(1, 0);
		File photo = takePicture(true);
		// After the rebuild, the returned photo must be the only entry in ImageUtils.paths, and it
		// must still upload.
		assertEquals(Arrays.asList(photo.getPath()), ImageUtils.paths);
		waitForUpload(photo);
	}

	@Test
	public void aTitleThatReadsLikeTheDateIsKept() throws Exception {
		// The title equals the date string. Saving after editing only the text must send that
		// title unchanged.
		FootprintTests.addFootprint("{\"title\":\"2015-05-01 10:00:00\",\"date\":\"2015-05-01 10:00:00\"}");
		openEditorFromRow(2, 0);
		field(R.id.meguide_footprint_edit_activity_text_edittext).setText("午饭");
		save();
		assertEquals("2015-05-01 10:00:00", backend.footprints(FootprintTests.user).get(0).get("title"));
	}

	/** Taps a button of a media grid's add popup; the popup closes and gives what it started. */
	private ShadowActivity.IntentForResult choose(int gridId, int buttonId) {
		openAddPopup(gridId).findViewById(buttonId).performClick();
		// Any button closes the popup. getNextStartedActivityForResult gives null when the button
		// started nothing, as with cancel.
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		return shadowOf(editor).getNextStartedActivityForResult();
	}

	private static void assertOpens(Class<?> screen, int requestCode, ShadowActivity.IntentForResult started) {
		assertEquals(screen.getName(), started.intent.getComponent().getClassName());
		assertEquals(requestCode, started.requestCode);
	}

	@Test
	public void eachMediaGridsPopupRecordsOrOpensItsLibrary() {
		openEditorFromRow(1, 0);
		int photos = R.id.meguide_footprint_edit_activity_image_noScrollgridview;
		// Each grid has its own popup: photos go to the image library with 33, videos are captured
		// with 24 or picked with 35, and clips are recorded with 25 or picked with 37.
		assertOpens(ImageBucketActivity.class, 33, choose(photos, R.id.item_popupwindows_Photo));
		assertNull(choose(photos, R.id.item_popupwindows_cancel));

		int videos = R.id.meguide_footprint_edit_activity_media_noScrollgridview;
		ShadowActivity.IntentForResult video = choose(videos, R.id.media_item_popupwindows_video);
		assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, video.intent.getAction());
		assertEquals(24, video.requestCode);
		assertOpens(MediaBucketActivity.class, 35, choose(videos, R.id.media_item_popupwindows_library));
		assertNull(choose(videos, R.id.media_item_popupwindows_cancel));

		int clips = R.id.meguide_footprint_edit_activity_audio_noScrollgridview;
		ShadowActivity.IntentForResult record = choose(clips, R.id.media_item_popupwindows_audio);
		assertOpens(RecordActivity.class, 25, record);
		// The recorder receives its output path as a string extra ending in .amr.
		assertTrue(record.intent.getStringExtra(MediaStore.EXTRA_OUTPUT).endsWith(".amr"));
		assertOpens(AudioBucketActivity.class, 37, choose(clips, R.id.media_item_popupwindows_library));
		assertNull(choose(clips, R.id.media_item_popupwindows_cancel));
	}

	@Test
	public void anEmptyFootprintIsNotSavedAndReturnCancels() {
		openEditorFromRow(1, 0);
		editor.findViewById(R.id.meguide_footprint_edit_activity_option_button).performClick();
		// An empty footprint is refused with a toast: the editor stays open and the backend stores
		// nothing.
		waitFor("the refusal", () -> "您还没有添加足迹内容".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(editor.isFinishing());
		assertEquals(0, backend.footprints(FootprintTests.user).size());

		editor.findViewById(R.id.meguide_footprint_edit_activity_return_button).performClick();
		assertTrue(editor.isFinishing());
		// The return button finishes the editor with result code 65535.
		assertEquals(65535, shadowOf(editor).getResultCode());
	}
}
