/*
 * Tests the scenic narration screen end to end. setUp opens it from the first card of the scenic
 * list and waits until the map shows three spot markers and a route. The tests then drive
 * narration, stepping between spots, the spot and voicer popups, location-triggered playback, map
 * expansion, the camera round trip and route failures. Narration and route search finish
 * asynchronously, so most checks poll with TestBackend.waitFor and read the screen's progress bar
 * and views. tearDown clears the location that moveTo set, restores the shared current coordinates
 * and destroys both screens.
 */
package com.brivatec.scenic_introduce;

import static com.brivatec.introduce.ScenicSteps.card;
import static com.brivatec.introduce.ScenicSteps.openScenicList;
import static com.brivatec.introduce.ScenicSteps.text;
import static com.brivatec.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.brivatec.cache.OfflineDataLoader;
import com.brivatec.introduce.ListItemData;
import com.brivatec.introduce.MeGuideScenicListActivity;
import com.brivatec.introduce.OptionListAdapter;
import com.brivatec.introduce.ScenicSteps;
import com.brivatec.media.MeGuidePhotoShareActivity;
import com.brivatec.meguide.BrivatecApp;
import com.brivatec.meguide.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;

@RunWith(RobolectricTestRunner.class)
public class MeGuideScenicIntroduceActivityTest {
	/**
	 * The scenic's own text as the card shows it, with the same eight-space indent that spot()
	 * adds to a spot's text.
	 */
	private static final String SCENIC_TEXT = "        钟山风景区的中山陵";
	private ActivityController<MeGuideScenicListActivity> listController;
	private ActivityController<MeGuideScenicIntroduceActivity> controller;
	private MeGuideScenicIntroduceActivity intro;

	@Before
	public void setUp() throws Exception {
		listController = openScenicList();
		MeGuideScenicListActivity list = listController.get();
		card(list, 0).performClick();
		Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals("中山陵", intent.getStringExtra("Scenic_Name"));
		controller = Robolectric.buildActivity(MeGuideScenicIntroduceActivity.class, intent).setup();
		intro = controller.get();
		// Three markers plus a polyline mean both the spots and the route search result have
		// reached the map; every test starts from this state.
		waitFor("the spots and their route", () -> markers().size() == 3 && route() != null);
	}

	@After
	public void tearDown() {
		LocationClient.setLocation(null);
		// The current coordinates are static, so they are set back here and a location a test
		// delivered does not carry into the next test.
		BrivatecApp.currentLatitude = 32.063866;
		BrivatecApp.currentLongitude = 118.860308;
		// The screens are destroyed in the reverse of the order they were opened.
		controller.pause().stop().destroy();
		listController.pause().stop().destroy();
	}

	private BaiduMap map() {
		return intro.mapLayout.baiduMap;
	}

	/**
	 * Keeps the overlay order, so indexes 0, 1 and 2 match the start, middle and end icons
	 * asserted below.
	 */
	private List<Marker> markers() {
		List<Marker> markers = new ArrayList<Marker>();
		for (Overlay overlay : map().getOverlays()) {
			if (overlay instanceof Marker) {
				markers.add((Marker) overlay);
			}
		}
		return markers;
	}

	/**
	 * Returns the first polyline overlay, or null while no route is drawn.
	 */
	private Polyline route() {
		for (Overlay overlay : map().getOverlays()) {
			if (overlay instanceof Polyline) {
				return (Polyline) overlay;
			}
		}
		return null;
	}

	/**
	 * The icon's resource id tells the start, middle, end and focused markers apart.
	 */
	private int icon(int marker) {
		return markers().get(marker).getIcon().getResourceId();
	}

	private int progress() {
		return ((ProgressBar) intro.findViewById(R.id.introduce_progress)).getProgress();
	}

	/** Waits until the card and subtitle show a spot and its narration has been heard to the end. */
	private void waitForNarration(String subtitle, String cardText) {
		boolean[] started = { false };
		waitFor("the narration of " + subtitle, () -> {
			boolean shown = text(intro, R.id.scenic_introduce_activity_subtitle).equals(subtitle)
					&& text(intro, R.id.scenic_introduce_text).equals(cardText);
			started[0] |= shown && progress() < 100;
			return started[0] && progress() == 100;
		});
	}

	private void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	private static String spot(String content) {
		return "        " + content;
	}

	@Test
	public void narratesTheScenicThenItsSpotsWithPlayPauseStepsAndTheSpotList() {
		assertEquals("中山陵", text(intro, R.id.scenic_introduce_activity_title));
		// The scenic's own narration runs under a two-space subtitle, before any spot is chosen.
		waitForNarration("  ", SCENIC_TEXT);
		assertEquals(R.drawable.introduce_bdnode_start, icon(0));
		assertEquals(R.drawable.introduce_bdnode, icon(1));
		assertEquals(R.drawable.introduce_bdnode_end, icon(2));
		// The first marker and the route's first point lie on the start spot's latitude, 32.058,
		// and the route ends at the hall's latitude, 32.0637.
		assertEquals(32.058, markers().get(0).getPosition().latitude, 1e-9);
		List<LatLng> path = route().getPoints();
		assertEquals(32.058, path.get(0).latitude, 1e-9);
		assertEquals(32.0637, path.get(path.size() - 1).latitude, 1e-9);

		View next = intro.findViewById(R.id.introduce_next_button);
		next.performClick();
		assertEquals("博爱坊", text(intro, R.id.scenic_introduce_activity_subtitle));
		assertTrue(((ImageView) intro.findViewById(R.id.scenic_introduce_img)).getDrawable() instanceof BitmapDrawable);
		// After next, the current spot is the first one, so marker 0 switches to the focused icon.
		assertEquals(R.drawable.introduce_bdnode_focused, icon(0));
		// Requiring progress strictly between 20 and 100 puts the pause mid-narration, so an
		// unchanged value afterwards really shows a stop.
		waitFor("some narration", () -> progress() > 20 && progress() < 100);
		View play = intro.findViewById(R.id.introduce_play_button);
		play.performClick();
		// The play button's tag holds the paused state: TRUE after a pause and FALSE after
		// resuming.
		assertEquals(Boolean.TRUE, play.getTag());
		int paused = progress();
		// Two idle seconds with no change in progress show that pausing stops the bar.
		idle(2);
		assertEquals(paused, progress());
		play.performClick();
		assertEquals(Boolean.FALSE, play.getTag());
		waitForNarration("博爱坊", spot("博爱坊是中山陵的入口，牌坊上有孙中山先生手书的博爱二字。"));

		next.performClick();
		waitForNarration("陵门", spot("陵门上刻有天下为公四个大字，穿过陵门便是碑亭。"));
		intro.findViewById(R.id.introduce_previous_button).performClick();
		waitFor("the previous spot", () -> text(intro, R.id.scenic_introduce_activity_subtitle).equals("博爱坊"));

		intro.findViewById(R.id.introduce_list_button).performClick();
		// The spot list is a popup titled with the scenic name, with one row per spot.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertEquals("中山陵", ((TextView) popup.getContentView().findViewById(R.id.spot_select_title)).getText());
		ListView spots = (ListView) popup.getContentView().findViewById(R.id.option_popwin_listview);
		assertEquals(3, spots.getAdapter().getCount());
		View row = spots.getAdapter().getView(2, null, spots);
		assertEquals("祭堂", ((TextView) row.findViewById(R.id.ll_popup_item)).getText().toString());
		// Choosing row 2 closes the popup and jumps straight to the third spot, with no stepping
		// in between.
		spots.performItemClick(row, 2, 2);
		assertFalse(popup.isShowing());
		waitForNarration("祭堂", spot("登上三百九十二级台阶便到祭堂，堂内有孙中山先生坐像。"));
	}

	/**
	 * Sets the location that LocationClient hands to the screen, with a type and time as well as
	 * coordinates; tearDown sets it back to null.
	 */
	private void moveTo(double latitude, double longitude) {
		BDLocation here = new BDLocation();
		here.setLocType(61);
		here.setLatitude(latitude);
		here.setLongitude(longitude);
		here.setTime("2015-06-01 12:00:00");
		LocationClient.setLocation(here);
	}

	@Test
	public void aLocationUpdatePlaysTheNearestUnvisitedSpotOnlyWhenCloseEnough() {
		waitForNarration("  ", SCENIC_TEXT);
		// at the gate of the second spot: it is the nearest, and close
		moveTo(32.0612, 118.8489);
		waitForNarration("陵门", spot("陵门上刻有天下为公四个大字，穿过陵门便是碑亭。"));
		assertEquals(R.drawable.introduce_bdnode_focused, icon(1));
		// 20 m on: the gate was visited, the other spots are some hundred metres away
		moveTo(32.0614, 118.8489);
		// Waiting for the map to show the new position ensures the update was handled before the
		// check that nothing new plays.
		waitFor("the position on the map", () -> map().getMyLocationData().latitude == 32.0614);
		// Three idle seconds give any triggered narration time to start; a subtitle still on the
		// gate shows that a visited spot is not played again.
		idle(3);
		assertEquals("陵门", text(intro, R.id.scenic_introduce_activity_subtitle));
		// at the hall
		moveTo(32.0637, 118.8489);
		waitForNarration("祭堂", spot("登上三百九十二级台阶便到祭堂，堂内有孙中山先生坐像。"));
	}

	@Test
	public void voicerMenuMapExpandBackPhotoAndASecondVisit() throws Exception {
		// The voicer popup lists ten voices, and row 1 is the one picked below.
		intro.findViewById(R.id.scenic_introduce_activity_language_button).performClick();
		PopupWindow voicers = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView names = (ListView) voicers.getContentView().findViewById(R.id.option_popwin_listview);
		assertEquals(10, names.getAdapter().getCount());
		View xiaoyu = names.getAdapter().getView(1, null, names);
		assertEquals("小宇—男青、中英、普通话", ((TextView) xiaoyu.findViewById(R.id.ll_popup_item)).getText().toString());
		// an option row draws its rank icon; recycled for a row without one, it draws none
		ListItemData ranked = new ListItemData();
		ranked.iconRes = R.drawable.introduce_bdnode;
		// A separate adapter over one row with an icon and one without, using the voicer list as
		// the parent view.
		OptionListAdapter options = new OptionListAdapter(intro, Arrays.asList(ranked, new ListItemData()), names);
		TextView option = (TextView) options.getView(0, null, names).findViewById(R.id.ll_popup_item);
		assertFalse(option.getCompoundDrawables()[0].getBounds().isEmpty());
		// Passing the first row back as convertView makes the adapter reuse it for the row without
		// an icon, and the next line checks that the left drawable was cleared.
		options.getView(1, (View) option.getParent(), names);
		assertEquals(null, option.getCompoundDrawables()[0]);
		names.performItemClick(xiaoyu, 1, 1);
		assertFalse(voicers.isShowing());
		// Picking the row stores the voice's id in voiceName, and narration of the scenic text
		// runs again.
		assertEquals("xiaoyu", intro.voiceName);
		waitForNarration("  ", SCENIC_TEXT);

		LinearLayout.LayoutParams mapParams = (LinearLayout.LayoutParams) intro.mapLayout.getLayoutParams();
		// A double tap raises the map's layout weight to 1000; the first back shrinks it to 450
		// and keeps the screen open instead of leaving.
		map().doubleClickMap(new LatLng(32.06, 118.85));
		assertEquals(1000f, mapParams.weight, 0);
		View back = intro.findViewById(R.id.scenic_introduce_activity_return_button);
		back.performClick();
		assertEquals(450f, ((LinearLayout.LayoutParams) intro.mapLayout.getLayoutParams()).weight, 0);
		assertFalse(intro.isFinishing());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Installs the scanner helper from ScenicSteps, whose scanned field gives back the path
		// passed to the media scanner.
		ScenicSteps.MediaScanner.install();
		intro.findViewById(R.id.scenic_introduce_activity_take_photo_button).performClick();
		Intent camera = shadowOf(intro).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// the system rebuilds the screen while the camera app is in front
		controller.recreate();
		intro = controller.get();
		// The camera result goes to the rebuilt instance, so the photo path has to survive
		// recreate before it can be scanned.
		shadowOf(intro).receiveResult(camera, Activity.RESULT_OK, null);
		String photo = ScenicSteps.MediaScanner.scanned;
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(photo));
		// the media scanner reports the scan done
		new MediaScanListener(intro).onScanCompleted(photo, null);
		Intent share = shadowOf(intro).getNextStartedActivity();
		assertEquals(MeGuidePhotoShareActivity.class.getName(), share.getComponent().getClassName());
		assertEquals(photo, share.getStringExtra("path"));

		// With the map back at its normal weight, back finishes the screen, unlike the first back
		// above.
		intro.findViewById(R.id.scenic_introduce_activity_return_button).performClick();
		assertTrue(intro.isFinishing());

		// the screen opened again narrates again (a destroyed synthesizer speaks no more)
		controller.pause().stop().destroy();
		// Rebuilding from the old intent reopens the same scenic, so the scenic narration is
		// expected again.
		controller = Robolectric.buildActivity(MeGuideScenicIntroduceActivity.class, intro.getIntent()).setup();
		intro = controller.get();
		waitForNarration("  ", SCENIC_TEXT);

		// the screen's views built in code
		MeGuideScenicIntroduceCardView card = new MeGuideScenicIntroduceCardView(intro);
		card.setIntroText("博爱坊");
		// A null image is passed to check that setImage accepts it.
		card.setImage(null);
		assertEquals(spot("博爱坊"), text(card, R.id.scenic_introduce_text));
		new IntroduceProgressBar(intro).setProgress(5);
		// the map in code shows the three spots
		assertEquals(3, new TopMapNavigationLayout(intro).baiduMap.getOverlays().size());
	}

	@Test
	public void theMapKeepsItsRouteWhenALegIsNotFoundAndItsSpotsWhenOneHasNoCoordinates() {
		// the first walking leg is not found: the route is drawn with the other
		RoutePlanResultListener planner = new RoutePlanResultListener(intro.mapLayout);
		boolean[] failed = { false };
		// A fresh RoutePlanSearch with the wrapper as its listener means reloadRoute's queries
		// answer through the wrapper.
		intro.mapLayout.routeSearch = RoutePlanSearch.newInstance();
		intro.mapLayout.routeSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
			public void onGetWalkingRouteResult(WalkingRouteResult result) {
				if (!failed[0]) {
					failed[0] = true;
					result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
				}
				planner.onGetWalkingRouteResult(result);
			}

			public void onGetTransitRouteResult(TransitRouteResult result) {
			}

			public void onGetDrivingRouteResult(DrivingRouteResult result) {
			}
		});
		intro.mapLayout.reloadRoute();
		// Right after reloadRoute the old route is gone and the new one is not yet drawn, because
		// the search answers later.
		assertEquals(null, route());
		waitFor("the route", () -> failed[0] && route() != null);

		// a spot without coordinates: the hall's marker still opens the hall
		OfflineDataLoader.introTasks.get(0).latitudeText = null;
		intro.mapLayout.reloadRoute();
		// Finds the hall's marker by its latitude, 32.0637, so the check does not depend on the
		// position of the other markers in the list.
		for (Marker marker : markers()) {
			if (marker.getPosition().latitude == 32.0637) {
				map().clickMarker(marker);
			}
		}
		assertEquals("祭堂", text(intro, R.id.scenic_introduce_activity_subtitle));
	}
}
