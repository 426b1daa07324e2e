/*
 * Exercises the scenic list screen under Robolectric. The tests cover its cards, the city picker
 * dialog, text and voice search, praise and favourite counts, navigation, the offline package
 * download with its progress dialog, and the photo button. setUp opens the list through
 * ScenicSteps.openScenicList. Loads are refilled by a background worker, so tests call drainWorker
 * and then poll with waitFor before reading cards. Some tests replace controller or list, by
 * recreating the screen or by reopening it from Home, and tearDown always destroys the current
 * one.
 */
package com.brivatec.introduce;

import static com.brivatec.introduce.ScenicSteps.assertText;
import static com.brivatec.introduce.ScenicSteps.card;
import static com.brivatec.introduce.ScenicSteps.cards;
import static com.brivatec.introduce.ScenicSteps.openScenicList;
import static com.brivatec.introduce.ScenicSteps.text;
import static com.brivatec.meguide.MeguideTests.setNetwork;
import static com.brivatec.TestBackend.drainWorker;
import static com.brivatec.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brivatec.cache.AppConfig;
import com.brivatec.cache.OfflineDataLoader;
import com.brivatec.citylist.AmazingListView;
import com.brivatec.citylist.CityNameTextView;
import com.brivatec.media.MeGuidePhotoShareActivity;
import com.brivatec.meguide.HomeActivity;
import com.brivatec.meguide.R;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.iflytek.cloud.SpeechRecognizer;

import java.io.File;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MeGuideScenicListActivityTest {
	/**
	 * Replaced after the offline download test destroys the first screen, so tearDown always
	 * destroys the live controller.
	 */
	private ActivityController<MeGuideScenicListActivity> controller;
	/**
	 * Re-read after controller.recreate, since the rebuilt screen is a new instance.
	 */
	private MeGuideScenicListActivity list;

	@Before
	public void setUp() throws Exception {
		controller = openScenicList();
		list = controller.get();
	}

	@After
	public void tearDown() {
		// Clears the dictated text so that later tests' recognizers hear nothing.
		SpeechRecognizer.setSpokenText(null);
		controller.pause().stop().destroy();
	}

	@Test
	public void cardsShowTheNearbyScenicsWithPicturesCountsAndDistances() {
		// The screen opens on Nanjing. Counts show two leading spaces before the number and 次, and
		// distances show two spaces before km.
		assertEquals("南京市", text(list, R.id.scenic_list_activity_city_button));
		View first = card(list, 0);
		assertText("  40次", first, R.id.recommend_scenic_list_praises);
		assertText("  12次", first, R.id.recommend_scenic_list_favorites);
		assertText("1  km", first, R.id.recommend_scenic_list_distance);
		assertText("8  km", card(list, 2), R.id.recommend_scenic_list_distance);
		// a pull refreshes and completes
		PullToRefreshRecyclerView pull = (PullToRefreshRecyclerView) list.findViewById(
				R.id.recommend_scenic_recycler_view_list);
		// Forcing a pull must end with the refresh indicator cleared.
		pull.setRefreshing();
		waitFor("the refresh to complete", () -> !pull.isRefreshing());
		waitFor("the card pictures", () -> ((ImageView) card(list, 0).findViewById(R.id.recommend_scenic_list_img))
				.getDrawable() instanceof BitmapDrawable);
		// the five-star card, recycled for the four-star scenic, shows four stars
		RecyclerView.ViewHolder holder = ScenicSteps.list(list).findViewHolderForAdapterPosition(0);
		// Binding position 1 straight into the holder of position 0 reproduces recycling without
		// scrolling. The fifth star's background must be cleared, not left from the previous bind.
		ScenicSteps.list(list).getAdapter().bindViewHolder(holder, 1);
		assertEquals(null, holder.itemView.findViewById(R.id.scenic_stars_index_5).getBackground());
		assertTrue(holder.itemView.findViewById(R.id.scenic_stars_index_4).getBackground() != null);
	}

	@Test
	public void cityPickerListsTheCitiesAndEnterLoadsTheChosenCity() throws Exception {
		list.findViewById(R.id.scenic_list_activity_city_button).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		AmazingListView cities = (AmazingListView) picker.findViewById(R.id.lsComposer);
		// Sections B, H, N and S. Row 3 is the first S city, so its header shows S; row 4 shares
		// that section, so its header is gone.
		assertEquals("[B, H, N, S]", java.util.Arrays.toString(((android.widget.SectionIndexer) cities.getAdapter())
				.getSections()));
		View shanghai = cities.getAdapter().getView(3, null, cities);
		assertText("上海市", shanghai, R.id.lName);
		assertText("S", shanghai, R.id.header);
		assertEquals(View.GONE, cities.getAdapter().getView(4, null, cities).findViewById(R.id.header).getVisibility());
		CityNameTextView input = (CityNameTextView) picker.findViewById(
				R.id.city_select_dlg_autocomplete_city_name_textview);
		// The input starts filled with the current city.
		assertEquals("南京市", input.getText().toString());

		// a row of the sectioned list, then a hot city, fill the input
		cities.performItemClick(null, 3, 3);
		assertEquals("上海市", input.getText().toString());
		LinearLayout hot = (LinearLayout) picker.findViewById(R.id.city_select_dlg_hot_city_name_list);
		// Child 0 of the hot list is its label, and child 1 is a row of four cities whose second
		// button puts 北京市 in the input.
		assertEquals("热门城市:", ((TextView) hot.getChildAt(0)).getText().toString());
		LinearLayout row = (LinearLayout) hot.getChildAt(1);
		assertEquals(4, row.getChildCount());
		row.getChildAt(1).performClick();
		assertEquals("北京市", input.getText().toString());
		// the same views built in code
		assertEquals(hot.getChildCount(), new com.brivatec.citylist.MeGuideHotCityNameList(list).getChildCount());
		assertTrue(new MeGuideSearchExLayout(list).getSearchEditText() != null);
		new ScenicStarLayout(list).setStarLevel(3);

		// typing suggests the matching city names
		input.setText("杭");
		// Suggestions arrive asynchronously, so the test polls until exactly one matching city is
		// offered.
		waitFor("the suggestions", () -> input.getAdapter().getCount() == 1);
		assertEquals("杭州市", input.getAdapter().getItem(0));
		input.setText("北京市");

		picker.findViewById(R.id.city_select_dlg_enter_button).performClick();
		assertFalse(picker.isShowing());
		// Enter closes the dialog and sets the default city id to "131" at once. The cards follow
		// only after the worker runs.
		assertEquals("131", OfflineDataLoader.defaultCityId);
		drainWorker();
		waitFor("Beijing's scenics", () -> cards(list).equals("明清两代的皇宫,保存最完整的皇家园林"));
		assertEquals("北京市", text(list, R.id.scenic_list_activity_city_button));
	}

	@Test
	public void typingTwoCharactersSearchesTheCity() throws Exception {
		EditText search = (EditText) list.findViewById(R.id.et_search_text);
		View delete = list.findViewById(R.id.btn_search_delete);
		assertEquals(View.GONE, delete.getVisibility());
		// One character already shows the delete button. The test relies on the second character
		// to start the search.
		search.setText("夫");
		assertEquals(View.VISIBLE, delete.getVisibility());
		search.setText("夫子");
		drainWorker();
		waitFor("the search result", () -> cards(list).equals("秦淮河畔的夫子庙"));
		// the offline-data reply for a scenic of the list before the search is dropped
		android.os.Message reply = list.handler.obtainMessage();
		// A cmd 67 reply for scenic 101 is handed straight to the handler. Because the search
		// replaced the list, it must not open the voicer dialog.
		reply.getData().putInt("cmd", 67);
		reply.getData().putString("Scenic_ID", "101");
		list.handler.handleMessage(reply);
		assertFalse(ShadowDialog.getLatestDialog() instanceof OfflineVoicerDialog);
		delete.performClick();
		// Delete clears the box and hides itself again.
		assertEquals("", search.getText().toString());
		assertEquals(View.GONE, delete.getVisibility());
	}

	@Test
	public void voiceSearchPutsTheDictatedWordsInTheSearchBox() throws Exception {
		EditText search = (EditText) list.findViewById(R.id.et_search_text);
		// Set before the voice button is tapped, so the first dictation round returns these words.
		SpeechRecognizer.setSpokenText("玄武");
		list.findViewById(R.id.btn_search_voice).performClick();
		Dialog voice = ShadowDialog.getLatestDialog();
		assertTrue(voice.isShowing());
		// said once: the dictation round restarted after the result hears silence
		waitFor("the dictated words", () -> search.getText().toString().equals("玄武"));
		drainWorker();
		waitFor("the list for the words", () -> cards(list).equals("城中的皇家园林玄武湖"));
		TextView info = (TextView) voice.findViewById(R.id.voice_search_dialog_info);
		waitFor("the silence reported", () -> info.getText().toString().contains("no speech"));

		// Closing the voice dialog keeps the dictated words in the box.
		voice.findViewById(R.id.voice_search_dialog_btn).performClick();
		assertFalse(voice.isShowing());
		assertEquals("玄武", search.getText().toString());
	}

	/** The list loaded again; the worker refills it off the main thread, so the test waits for it. */
	private void reload() throws InterruptedException {
		// Re-entering the same city through the picker reloads the list from the server.
		list.findViewById(R.id.scenic_list_activity_city_button).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.city_select_dlg_enter_button).performClick();
		drainWorker();
	}

	@Test
	public void praiseAndFavouriteCountAtOnceAndOnTheServer() throws Exception {
		ScenicSteps.logIn("13900001111", "secret1");
		View first = card(list, 0);
		TextView praises = (TextView) first.findViewById(R.id.recommend_scenic_list_praises);
		praises.performClick();
		// Praise counts up locally at once, 40 to 41, and the label stops being clickable;
		// favourites go from 12 to 13 the same way.
		assertEquals("  41次", praises.getText().toString());
		assertFalse(praises.isClickable());
		TextView favorites = (TextView) first.findViewById(R.id.recommend_scenic_list_favorites);
		favorites.performClick();
		assertEquals("  13次", favorites.getText().toString());
		assertFalse(favorites.isClickable());

		// both reached the server: a reload shows them
		reload();
		// After a reload the labels are clickable again and still show 41 and 13, so both counts
		// reached the server.
		waitFor("the reloaded counts", () -> card(list, 0).findViewById(R.id.recommend_scenic_list_praises)
				.isClickable() && text(card(list, 0), R.id.recommend_scenic_list_praises).equals("  41次")
				&& text(card(list, 0), R.id.recommend_scenic_list_favorites).equals("  13次"));
	}

	@Test
	public void favouriteWithoutALoginOnlyAsksToLogIn() {
		TextView favorites = (TextView) card(list, 0).findViewById(R.id.recommend_scenic_list_favorites);
		favorites.performClick();
		// Without a login a toast asks to log in, and the count stays 12 and clickable.
		assertEquals("请登录!", ShadowToast.getTextOfLatestToast());
		assertEquals("  12次", favorites.getText().toString());
		assertTrue(favorites.isClickable());
	}

	@Test
	public void distanceLabelReportsThatNavigationFailed() {
		card(list, 0).findViewById(R.id.recommend_scenic_list_distance).performClick();
		assertEquals("打开导航失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void offlineDownloadFetchesTheChosenVoiceAndTheScenicPackagesWithProgressToTheEnd() throws Exception {
		// Mounted storage is needed before the download writes its packages.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		card(list, 0).findViewById(R.id.recommend_scenic_list_offline_download).performClick();
		waitFor("the voicer dialog", () -> ShadowDialog.getLatestDialog() instanceof OfflineVoicerDialog);
		Dialog voicers = ShadowDialog.getLatestDialog();
		ListView rows = (ListView) voicers.findViewById(R.id.iflytek_voicer_dlg_list);
		View xiaoyu = rows.getAdapter().getView(1, null, rows);
		// Three voicer rows, with 小燕 first and 小宇 second. Clicking a row ticks its checkbox.
		assertEquals("小燕", text(rows.getAdapter().getView(0, null, rows), R.id.iflytek_voicer_item_tv));
		assertText("小宇", xiaoyu, R.id.iflytek_voicer_item_tv);
		assertEquals(3, rows.getAdapter().getCount());
		xiaoyu.performClick();
		assertTrue(((CheckBox) xiaoyu.findViewById(R.id.iflytek_voicer_item_cb)).isChecked());

		// Enter closes the voicer dialog and leaves the list's progress dialog showing.
		voicers.findViewById(R.id.iflytek_voicer_dlg_enter_button).performClick();
		assertFalse(voicers.isShowing());
		OfflineProgressDialog progress = list.progressDialog;
		assertTrue(progress.isShowing());
		// the round view takes its colours from the layout (its attrs keep the ids the code reads)
		assertEquals(list.getResources().getColor(R.color.scenic_progress_fill), field(progress.progressView, "fillColor"));
		// every progress report, one main-looper task at a time
		List<Integer> seen = new ArrayList<Integer>();
		// Progress reports are posted from the background, so this runs one main-looper task at a
		// time, for up to 15 s. It sleeps 5 ms when idle and records a value only when it differs
		// from the last one.
		long end = System.currentTimeMillis() + 15000;
		while (progress.isShowing() && System.currentTimeMillis() < end) {
			if (shadowOf(Looper.getMainLooper()).isIdle()) {
				Thread.sleep(5);
			} else {
				shadowOf(Looper.getMainLooper()).runOneTask();
			}
			int value = field(progress.progressView, "progress");
			if (seen.isEmpty() || seen.get(seen.size() - 1) != value) {
				seen.add(value);
			}
		}
		assertFalse(progress.isShowing());
		// 5 at the start, a step for each of the three packages, 100 at the end
		assertTrue("progress " + seen, seen.contains(5));
		// Exactly three distinct values lie strictly between 5 and 100.
		assertEquals("progress " + seen, 3, seen.stream().filter(p -> p > 5 && p < 100).count());
		assertEquals(Integer.valueOf(100), seen.get(seen.size() - 1));

		File offline = new File(Environment.getExternalStorageDirectory(), "brivatec/offline");
		assertTrue(new File(offline, "scenic/101").list().length > 0);
		assertTrue(new File(offline, "voice/101/xiaoyu").list().length > 0);
		// Only the chosen voice, xiaoyu, is stored; xiaoyan is never written.
		assertFalse(new File(offline, "voice/101/xiaoyan").exists());
		assertTrue(new File(offline, "jpeg/101").list().length > 0);
		// A clean download leaves no toast.
		assertEquals(null, ShadowToast.getTextOfLatestToast());

		// opened again from Home, with nothing in memory and the server out of reach: the list
		// reads the downloaded package back
		controller.pause().stop().destroy();
		// Clearing the image tasks means the pictures must come from disk.
		OfflineDataLoader.imageTasks.clear();
		// A port that was bound and then closed has no listener. Pointing every server URL at it
		// makes every request fail.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		AppConfig.baseUrl = AppConfig.serverUrl = AppConfig.SERVER_URL = AppConfig.imageBaseUrl =
				"http://localhost:" + closed.getLocalPort();
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
		home.get().findViewById(R.id.home_meguide_button).performClick();
		// The list is rebuilt from the exact intent Home's guide button started.
		Intent open = shadowOf(home.get()).getNextStartedActivity();
		home.pause().stop().destroy();
		controller = Robolectric.buildActivity(MeGuideScenicListActivity.class, open).setup();
		MeGuideScenicListActivity offlineList = controller.get();
		waitFor("the downloaded scenic", () -> cards(offlineList).equals("钟山风景区的中山陵"));
		waitFor("its picture", () -> ((ImageView) card(offlineList, 0).findViewById(R.id.recommend_scenic_list_img))
				.getDrawable() instanceof BitmapDrawable);
	}

	/** A value the round progress view draws with (the percentage, a colour). */
	private static int field(ProgressView view, String name) {
		try {
			// Reads a private int field of ProgressView reflectively. A missing or inaccessible
			// field fails the test with an AssertionError.
			java.lang.reflect.Field field = ProgressView.class.getDeclaredField(name);
			field.setAccessible(true);
			return field.getInt(view);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void photoButtonTakesAPictureAndOpensItsShareScreen() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The scanner hook records the path the screen asks to scan, and the network is switched
		// on before the button is tapped.
		ScenicSteps.MediaScanner.install();
		setNetwork(true);
		list.findViewById(R.id.scenic_list_activity_take_photo_button).performClick();
		Intent camera = shadowOf(list).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		File photo = new File(ScenicSteps.MediaScanner.scanned);
		// The photo goes into DCIM/Camera, named by an eight-digit and a six-digit number, such as
		// 20150501-100000.jpg.
		assertTrue(photo.getPath(), photo.getPath().matches(".*/DCIM/Camera/\\d{8}-\\d{6}\\.jpg"));
		// the system rebuilds the screen while the camera app is in front
		controller.recreate();
		list = controller.get();
		// The camera result reaches the rebuilt screen, which must still know the photo path and
		// hand it to the media scanner.
		shadowOf(list).receiveResult(camera, Activity.RESULT_OK, null);
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(photo.getPath()));
		// the media scanner reports the scan done
		new PhotoScanListener(list).onScanCompleted(photo.getPath(), null);
		// A finished scan opens the share screen with the photo's path in the "path" extra.
		Intent share = shadowOf(list).getNextStartedActivity();
		assertEquals(MeGuidePhotoShareActivity.class.getName(), share.getComponent().getClassName());
		assertEquals(photo.getPath(), share.getStringExtra("path"));
	}
}
