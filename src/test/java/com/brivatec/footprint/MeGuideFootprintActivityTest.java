/*
 * Exercises the footprint list screen against the test backend. Each test logs in a fresh user and
 * stores three footprints, then opens the screen through Home's button. It checks the rows, the
 * token refresh, deletion by swipe, the travel-note selection, the linked scroll views and how
 * records merge into display rows. The screen keeps footprintList and displayList as statics: some
 * tests read them after loading, and the last test fills them by hand before calling
 * buildDisplayList. Deletion needs the ManagedDialogs shadow so the screen's own
 * onCreateDialog(int, Bundle) is asked for its dialogs.
 */
package com.brivatec.footprint;

import static com.brivatec.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.brivatec.TestBackend;
import com.brivatec.cache.OfflineDataLoader;
import com.brivatec.meguide.HomeActivity;
import com.brivatec.meguide.R;
import com.brivatec.travelnote.TravelNoteActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@RunWith(RobolectricTestRunner.class)
public class MeGuideFootprintActivityTest {
	private BackendServer backend;
	private ActivityController<MeGuideFootprintActivity> controller;
	private MeGuideFootprintActivity screen;
	/**
	 * The server ids of the three stored footprints, in insertion order.
	 */
	private final int[] ids = new int[3];

	@Before
	public void setUp() throws Exception {
		FootprintTests.mountStorage();
		backend = TestBackend.start();
		FootprintTests.logIn(backend);
		String[] titles = { "天安门", "故宫酒店", "全聚德" };
		for (int i = 0; i < 3; i++) {
			// Titles on consecutive days with catalogs 4, 3 and 2; the second footprint's catalog
			// 3 is the icon id asserted later.
			ids[i] = FootprintTests.addFootprint("{\"title\":\"" + titles[i] + "\",\"date\":\"2015-05-0" + (i + 1)
					+ " 10:00:00\",\"catalog\":\"" + (4 - i) + "\"}");
		}
	}

	@After
	public void tearDown() {
		if (controller != null) {
			controller.pause().stop().destroy();
		}
	}

	/** Opens the screen the way Home's footprint button does, and waits for the list. */
	private void open(int rows) {
		// Going through Home checks that its button starts this screen, and opens the screen with
		// the intent Home builds.
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
		home.get().findViewById(R.id.home_footprint_button).performClick();
		Intent intent = shadowOf(home.get()).getNextStartedActivity();
		assertEquals(MeGuideFootprintActivity.class.getName(), intent.getComponent().getClassName());
		controller = Robolectric.buildActivity(MeGuideFootprintActivity.class, intent).setup();
		screen = controller.get();
		// Both the adapter count and the child count must reach rows, because the count can be
		// right before the rows have views, and label reads those views.
		waitFor("the footprint list", () -> list().getAdapter() != null && list().getAdapter().getCount() == rows
				&& list().getChildCount() == rows);
	}

	private ListView list() {
		return (ListView) screen.findViewById(R.id.meguide_footprint_activity_bottom_list);
	}

	private String label(int row) {
		return ((TextView) list().getChildAt(row).findViewById(R.id.meguide_footprint_list_footprint_label))
				.getText().toString();
	}

	private List<String> serverTitles() {
		List<String> out = new ArrayList<String>();
		// Reads the footprints stored for the current user straight from the server, bypassing the
		// screen.
		for (Map<String, Object> f : backend.footprints(FootprintTests.user)) {
			out.add((String) f.get("title"));
		}
		return out;
	}

	@Test
	public void listShowsTheUsersFootprintsAndTheAddRow() {
		open(4);
		assertEquals("天安门", label(0));
		assertEquals("2015-05-02 10:00:00", ((TextView) list().getChildAt(1)
				.findViewById(R.id.meguide_footprint_list_footprint_date)).getText().toString());
		assertEquals("全聚德", label(2));
		// The fourth row is the add row: it has no label and is not in footprintList.
		assertEquals("", label(3));
		assertEquals(3, MeGuideFootprintActivity.footprintList.size());
		assertEquals(ids[1], MeGuideFootprintActivity.displayList.get(1).getId());
		assertEquals(3, MeGuideFootprintActivity.displayList.get(1).getFootprintIconId());

		// the "+" row opens an empty editor
		FootprintTests.swipe(list(), list().getChildAt(3).findViewById(R.id.meguide_footprint_list_right_ll), 0);
		// dx 0 on the row's right part is a tap, and idling half a second lets any delayed
		// handling run before the next started activity is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		Intent add = shadowOf(screen).getNextStartedActivity();
		assertEquals(MeGuideFootprintEditActivity.class.getName(), add.getComponent().getClassName());
		assertEquals(-1, add.getIntExtra("param_index", -1));
	}

	@Test
	public void anExpiredTokenLogsInAgainAndThenLists() {
		String old = OfflineDataLoader.accessToken;
		// Every token issued so far stops working, so the screen's first list request is refused
		// and it must log in again with the refresh token before the list arrives.
		backend.expireAccessTokens();
		open(4);
		assertNotEquals(old, OfflineDataLoader.accessToken);
		assertEquals("故宫酒店", label(1));
	}

	@Test
	@Config(shadows = ManagedDialogs.class)
	public void swipedRowsAreDeletedOnTheServer() {
		open(4);
		// a swipe along the divider between two rows is on no row: it asks nothing
		long t = SystemClock.uptimeMillis();
		// getBottom of row 0 is the divider between rows 0 and 1; the coordinates are already
		// list-local because the events go straight to the list.
		int y = list().getChildAt(0).getBottom();
		list().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
		list().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 85, y, 0));
		// A full second gives any delayed dialog time to appear, so a null here means none was
		// asked for.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNull(ShadowDialog.getLatestDialog());
		// the second row, then the first: each dialog must act on the row that was swiped
		FootprintTests.swipe(list(), list().getChildAt(1).findViewById(R.id.meguide_footprint_list_right_ll), 80);
		confirmDelete();
		waitFor("the list without the second row", () -> list().getChildCount() == 3 && serverTitles().size() == 2);
		assertEquals("全聚德", label(1));
		// After the earlier delete this is row 0, and the server keeps only the third footprint.
		FootprintTests.swipe(list(), list().getChildAt(0).findViewById(R.id.meguide_footprint_list_right_ll), 80);
		confirmDelete();
		waitFor("the list without the first row", () -> list().getChildCount() == 2 && serverTitles().size() == 1);
		assertEquals("全聚德", label(0));
		assertEquals("全聚德", serverTitles().get(0));
	}

	private void confirmDelete() {
		// The latest dialog is the one this swipe opened, so a dialog still bound to an earlier
		// row would delete the wrong footprint.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("是否删除?", shadowOf(dialog).getMessage().toString());
		// Clicking the positive button confirms the delete, and idling runs the click's handling.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Robolectric's showDialog(int, Bundle) asks onCreateDialog(int) for the dialog, where Android
	 * asks onCreateDialog(int, Bundle), the one this screen implements: the managed dialogs run as
	 * on a device.
	 */
	@Implements(Activity.class)
	public static class ManagedDialogs extends ShadowActivity {
		@Override
		@Implementation
		protected boolean showDialog(int id, Bundle args) {
			// Calls the real Activity.showDialog instead of the shadow's own, so the framework's
			// managed-dialog path reaches onCreateDialog(int, Bundle).
			return reflector(DialogMethods.class, realActivity).showDialog(id, args);
		}

		@Override
		@Implementation
		protected void removeDialog(int id) {
			// Removal is forwarded the same way, so it acts on the dialogs the real showDialog
			// created, and the next showDialog asks onCreateDialog again.
			reflector(DialogMethods.class, realActivity).removeDialog(id);
		}
	}

	@ForType(Activity.class)
	interface DialogMethods {
		@Direct
		boolean showDialog(int id, Bundle args);

		@Direct
		void removeDialog(int id);
	}

	@Test
	public void checkedFootprintsGoToTheTravelNote() {
		open(4);
		Button option = (Button) screen.findViewById(R.id.meguide_footprint_activity_option_button);
		ListView boxes = (ListView) screen.findViewById(R.id.meguide_footprint_activity_checkbox_list);
		assertEquals("游记", option.getText().toString());
		// The checkbox column stays hidden until the option button switches to selection.
		assertEquals(View.INVISIBLE, boxes.getVisibility());
		option.performClick();
		assertEquals("确定", option.getText().toString());
		assertEquals(View.VISIBLE, boxes.getVisibility());
		// Idling lays out the checkbox list so its rows have views.
		shadowOf(Looper.getMainLooper()).idle();
		CheckBox last = (CheckBox) boxes.getChildAt(2).findViewById(R.id.meguide_footprint_list_checkbox_item);
		// The add row at index 3 has no checkbox to tick.
		assertEquals(View.INVISIBLE, boxes.getChildAt(3).findViewById(R.id.meguide_footprint_list_checkbox_item)
				.getVisibility());
		// Row 2 is checked before row 0, yet the intent below still lists them in row order,
		// ids[0] then ids[2].
		last.performClick();
		((CheckBox) boxes.getChildAt(0).findViewById(R.id.meguide_footprint_list_checkbox_item)).performClick();
		// a checked row's view bound again for another row, as the list recycles it, shows that row's state
		View row = boxes.getAdapter().getView(1, boxes.getChildAt(0), boxes);
		assertFalse(((CheckBox) row.findViewById(R.id.meguide_footprint_list_checkbox_item)).isChecked());
		boxes.getAdapter().getView(0, row, boxes);
		assertTrue(((CheckBox) row.findViewById(R.id.meguide_footprint_list_checkbox_item)).isChecked());
		// The second click confirms the selection: it hides the checkboxes, restores the label and
		// starts the travel note with the checked ids, leaving this screen open.
		option.performClick();
		assertEquals("游记", option.getText().toString());
		assertEquals(View.INVISIBLE, boxes.getVisibility());
		Intent note = shadowOf(screen).getNextStartedActivity();
		assertEquals(TravelNoteActivity.class.getName(), note.getComponent().getClassName());
		ArrayList<?> chosen = (ArrayList<?>) note.getSerializableExtra("DataList");
		assertEquals(2, chosen.size());
		assertEquals(ids[0], chosen.get(0));
		assertEquals(ids[2], chosen.get(1));
		assertFalse(screen.isFinishing());
	}

	@Test
	public void linkedScrollViewsScrollEachOtherByTheirRanges() {
		Context c = RuntimeEnvironment.getApplication();
		SyncScrollView vertical = new SyncScrollView(c);
		SyncHorizontalScrollView horizontal = new SyncHorizontalScrollView(c, null);
		View tall = new View(c), wide = new View(c);
		tall.setMinimumHeight(2000);
		wide.setMinimumWidth(1000);
		vertical.addView(tall);
		horizontal.addView(wide);
		for (View v : new View[] { vertical, horizontal }) {
			v.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
			v.layout(0, 0, 500, 500);
		}
		// setMaxScroll fixes the vertical range at 1000, although the 2000 px child in a 500 px
		// view would give 1500.
		SyncScrollView.setMaxScroll(1000);
		// a fifth of the horizontal range (500) moves the vertical view a fifth of its range
		horizontal.syncTarget = vertical;
		horizontal.scrollTo(100, 0);
		assertEquals(200, vertical.getScrollY());
		// Only one link is set at a time, so each scroll is checked without the follower scrolling
		// the leader back.
		horizontal.syncTarget = null;
		vertical.syncTarget = horizontal;
		// 400 of 1000 is 0.4, which gives 0.4 × 500 = 200 horizontally.
		vertical.scrollTo(0, 400);
		assertEquals(200, horizontal.getScrollX());
	}

	/**
	 * All records share one position, and the test varies only type, time, title, catalog and the
	 * made flag.
	 */
	private static FootprintRecord record(int id, String type, String time, String title, String catalog, String made) {
		FootprintRecord r = new FootprintRecord();
		r.id = id;
		r.type = type;
		r.startDate = time;
		r.title = title;
		r.catalog = catalog;
		r.isMake = made;
		r.latitude = "39.9";
		r.longitude = "116.4";
		return r;
	}

	@Test
	public void neighboursOfDifferentTypesAtTheSameTimeShareARow() {
		// buildDisplayList fills the static displayList, so it is handed a fresh list here, and
		// rows keeps a reference to that same list.
		MeGuideFootprintActivity.displayList = new ArrayList<FootprintItem>();
		MeGuideFootprintActivity.footprintList = new ArrayList<FootprintRecord>(Arrays.asList(
				record(1, "1", "2015-05-01 08:00:00", "计划", "1", "0"),
				record(2, "2", "2015-05-01 08:00:00", "登机", "3", "0"),
				record(3, "2", "2015-05-01 08:00:00", "落地", "null", "1"),
				record(4, "2", "2015-05-02 09:00:00", "酒店", "2", "0")));
		// Records 1 to 3 share one time and record 4 is a day later, giving four rows: 1 and 2
		// merged, 3 alone, 4, and the add row.
		MeGuideFootprintActivity.buildDisplayList();
		List<FootprintItem> rows = MeGuideFootprintActivity.displayList;
		assertEquals(4, rows.size());
		// the plan (type 1) and the footprint beside it in time: one row, named and numbered by the footprint
		assertEquals("计划", rows.get(0).getPlanLabel());
		// Icon ids follow the catalog number: the plan's catalog 1 gives 1, and the footprint's
		// catalog 3 gives 3.
		assertEquals(1, rows.get(0).getPlanIconId());
		assertEquals("登机", rows.get(0).getFootprintLabel());
		assertEquals(3, rows.get(0).getFootprintIconId());
		assertEquals(2, rows.get(0).getId());
		// The flag is the footprint record's made value: 0 for record 2 and 1 for record 3.
		assertEquals("0", rows.get(0).getFlag());
		// same type: rows of their own; no catalog shows the default icon
		assertEquals("落地", rows.get(1).getFootprintLabel());
		// A catalog given as the string null gives icon 9.
		assertEquals(9, rows.get(1).getFootprintIconId());
		assertEquals("1", rows.get(1).getFlag());
		assertEquals("酒店", rows.get(2).getFootprintLabel());
		assertEquals(4, rows.get(2).getId());
		// Here -100 is the add row's type; in the second case it is checked as the add row's id.
		assertEquals(-100, rows.get(3).getType());

		// exactly two merged records: one row and the "+" row
		MeGuideFootprintActivity.footprintList = new ArrayList<FootprintRecord>(Arrays.asList(
				record(5, "2", "2015-05-03 08:00:00", "故宫", "4", "0"),
				record(6, "1", "2015-05-03 08:00:00", "看展", "4", "0")));
		MeGuideFootprintActivity.buildDisplayList();
		// rows still refers to the list from the first build and now has 2 entries, so
		// buildDisplayList clears and refills the same list.
		assertEquals(2, rows.size());
		// With the footprint first and the plan second the merge is the same: the plan's title
		// becomes the plan label, and the row takes the footprint's id 5.
		assertEquals("看展", rows.get(0).getPlanLabel());
		assertEquals("故宫", rows.get(0).getFootprintLabel());
		assertEquals(5, rows.get(0).getId());
		assertEquals("0", rows.get(0).getFlag());
		assertEquals(-100, rows.get(1).getId());
	}
}
