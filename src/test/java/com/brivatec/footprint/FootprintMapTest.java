/*
 * Drives the footprint map screen under Robolectric and checks its polylines, its map centre and
 * its layout weights. Fixes are either pushed through LocationClient as if just recorded, or
 * written straight into the location log file. The third test skips the activity and calls
 * refreshFootprints on an inflated layout, to check how each pair of consecutive fixes is classed
 * and how runs of driving pairs become segments. Every test first logs in a fresh user on the
 * shared backend and mounts external storage.
 */
package com.brivatec.footprint;

import static com.brivatec.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.brivatec.TestBackend;
import com.brivatec.meguide.BrivatecApp;
import com.brivatec.meguide.R;

import java.io.File;
import java.io.FileWriter;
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

@RunWith(RobolectricTestRunner.class)
public class FootprintMapTest {
	/**
	 * All fixes share LON and differ only in latitude, so distances are pure northward moves and
	 * polylines can be matched by latitude alone.
	 */
	private static final double LAT = 39.9, LON = 116.4;

	/** Degrees of latitude for a northward move of m metres (the app's earth radius). */
	private static double north(double m) {
		// 30 m gives 30 / 6378137 = 4.70e-6 rad, about 0.000269 degrees.
		return Math.toDegrees(m / 6378137.0);
	}

	@Before
	public void setUp() throws Exception {
		FootprintTests.mountStorage();
		FootprintTests.logIn(TestBackend.start());
	}

	@After
	public void tearDown() {
		// The last fix and the app's current position are static, so resetting them keeps this
		// test's position out of later tests.
		LocationClient.setLocation(null);
		BrivatecApp.currentLatitude = 32.063866;
		BrivatecApp.currentLongitude = 118.860308;
	}

	/** A GPS fix as the location SDK hands it to the app, with the address it looked up. */
	private static void record(LatLng at, String time) {
		BDLocation fix = new BDLocation();
		fix.setLocType(61);
		fix.setLatitude(at.latitude);
		fix.setLongitude(at.longitude);
		fix.setTime(time);
		fix.setAddrStr("北京市东城区");
		// Handing the fix to LocationClient and idling the main looper lets the app handle it
		// before the next fix is recorded.
		LocationClient.setLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Only latitude is compared, since every fix shares LON, and the comparison is exact, so the
	 * drawn point must carry the very double that was recorded.
	 */
	private static boolean trackEndsAt(BaiduMap map, LatLng last) {
		for (Overlay overlay : map.getOverlays()) {
			List<LatLng> points = overlay instanceof Polyline ? ((Polyline) overlay).getPoints() : null;
			if (points != null && points.get(points.size() - 1).latitude == last.latitude) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void theFixesTheAppRecordsAreDrawnAndALaterFixWhenTheMapIsOpenedAgain() {
		// Four fixes 30 m and one minute apart, so each pair is a walk by the 20..80 m rule the
		// third test traces.
		LatLng[] p = new LatLng[4];
		for (int i = 0; i < p.length; i++) {
			p[i] = new LatLng(LAT + north(30 * i), LON);
		}
		for (int i = 0; i < 3; i++) {
			// The time is built by appending the digit i, which stays well formed only for i below
			// 10.
			record(p[i], "2015-05-01 10:0" + i + ":00");
		}
		// The map opens only after three fixes exist, so the first track comes from what was
		// recorded before the screen started.
		ActivityController<MeGuideFootprintActivity> controller = Robolectric
				.buildActivity(MeGuideFootprintActivity.class).setup();
		BaiduMap map = ((MapView) controller.get().findViewById(R.id.bmapView)).getMap();
		waitFor("the track", () -> trackEndsAt(map, p[2]));
		controller.pause().stop().destroy();

		// This fix is recorded while no map screen is open, yet the reopened screen must still
		// draw up to it and centre on it.
		record(p[3], "2015-05-01 10:03:00");
		controller = Robolectric.buildActivity(MeGuideFootprintActivity.class).setup();
		BaiduMap again = ((MapView) controller.get().findViewById(R.id.bmapView)).getMap();
		waitFor("the track to the later fix", () -> trackEndsAt(again, p[3]));
		assertEquals(p[3].latitude, again.getMapStatus().target.latitude, 1e-9);
		controller.pause().stop().destroy();
	}

	/** Fixes as {metres north of the first, minutes after the first}. */
	private static LatLng[] writeLog(double[][] fixes) throws Exception {
		// FileWriter without append replaces the log on every call, so each writeLog within one
		// test starts a fresh log.
		File dir = new File(Environment.getExternalStorageDirectory(), "brivatec/record");
		dir.mkdirs();
		FileWriter out = new FileWriter(new File(dir, "my_location.txt"));
		out.write("this is gps location record:\n\n");
		LatLng[] points = new LatLng[fixes.length];
		for (int i = 0; i < fixes.length; i++) {
			points[i] = new LatLng(LAT + north(fixes[i][0]), LON);
			long minutes = (long) fixes[i][1];
			// Minutes become day, hour and minute: 542 minutes (9 h 2 min) gives the first day at
			// 09:02, and 1440 minutes would move to the second day.
			String time = String.format("2015-05-%02d %02d:%02d:00", 1 + minutes / 1440, minutes / 60 % 24, minutes % 60);
			out.write("latitude = " + points[i].latitude + ",longitude = " + LON + ",time = " + time
					+ ",address = 北京市\n");
		}
		out.write("latitude = 1.0,longitude = 2.0,time = 2015-05-09 10:00:00\n"); // no address: skipped
		out.close();
		return points;
	}

	private static void assertEnds(LatLng first, LatLng last, Overlay overlay) {
		// Only the ends are checked, since the planned routes carry points of their own between
		// the fixes.
		List<LatLng> points = ((Polyline) overlay).getPoints();
		assertEquals(first.latitude, points.get(0).latitude, 1e-9);
		assertEquals(last.latitude, points.get(points.size() - 1).latitude, 1e-9);
	}

	@Test
	public void theRecordedTrackIsDrawnAsWalkingDrivingAndFarSegments() throws Exception {
		// Pairs of 50 m per minute walk (0-2, 4-6) and 500 m per minute drive (2-4); the
		// 534-minute gap between fixes 6 and 7 is over 8 h, and the 5 m steps from 7 to 9 fall
		// under 20 m.
		LatLng[] p = writeLog(new double[][] { { 0, 0 }, { 50, 1 }, { 100, 2 }, { 600, 3 }, { 1100, 4 },
				{ 1150, 5 }, { 1200, 6 }, { 1250, 9 * 60 }, { 1255, 9 * 60 + 1 }, { 1260, 9 * 60 + 2 } });
		ActivityController<MeGuideFootprintActivity> controller = Robolectric
				.buildActivity(MeGuideFootprintActivity.class).setup();
		MeGuideFootprintActivity screen = controller.get();
		BaiduMap map = ((MapView) screen.findViewById(R.id.bmapView)).getMap();
		// walk 0-2 and 4-6 along planned walking routes, drive 2-4 along a planned driving route,
		// nothing across the 9 h gap, and the three fixes within metres as a straight line
		waitFor("the planned routes", () -> map.getOverlays().size() == 4
				&& ((Polyline) map.getOverlays().get(2)).getPoints().size() > 2);
		// The overlays come in this order: the walks, then the drive, then the line of short
		// steps.
		List<Overlay> lines = map.getOverlays();
		assertEnds(p[0], p[2], lines.get(0));
		assertEnds(p[4], p[6], lines.get(1));
		assertEnds(p[2], p[4], lines.get(2));
		assertEquals(Arrays.asList(p[7].latitude, p[8].latitude, p[9].latitude), Arrays.asList(
				((Polyline) lines.get(3)).getPoints().get(0).latitude, ((Polyline) lines.get(3)).getPoints().get(1).latitude,
				((Polyline) lines.get(3)).getPoints().get(2).latitude));
		assertEquals(p[9].latitude, map.getMapStatus().target.latitude, 1e-9);

		// a double tap gives the map the whole screen, return gives the list its place back
		map.doubleClickMap(p[9]);
		// Weights of 1080 and 0 give the map all the space; the zoom goes to 18 and the four track
		// overlays stay.
		LinearLayout.LayoutParams mapParams = (LinearLayout.LayoutParams) screen
				.findViewById(R.id.meguide_footprint_activity_top_mapview).getLayoutParams();
		LinearLayout.LayoutParams listParams = (LinearLayout.LayoutParams) screen
				.findViewById(R.id.meguide_footprint_activity_bottom_sync_scroll_view).getLayoutParams();
		assertEquals(1080f, mapParams.weight, 0);
		assertEquals(0f, listParams.weight, 0);
		assertEquals(18f, map.getMapStatus().zoom, 0);
		assertEquals(4, map.getOverlays().size());
		// The first return only restores the 310/760 split and keeps the screen, and the second
		// one finishes it.
		screen.findViewById(R.id.meguide_footprint_activity_return_button).performClick();
		assertEquals(310f, mapParams.weight, 0);
		assertEquals(760f, listParams.weight, 0);
		assertFalse(screen.isFinishing());
		screen.findViewById(R.id.meguide_footprint_activity_return_button).performClick();
		assertTrue(screen.isFinishing());
		controller.pause().stop().destroy();
	}

	@Test
	public void fixPairsAreClassedByDistanceAndTimeAndRunsMakeSegments() throws Exception {
		// An inflated layout is enough, because refreshFootprints reads the log file and fills
		// types and driveSegments without the activity being started.
		TopMapFootprintLayout layout = (TopMapFootprintLayout) LayoutInflater.from(RuntimeEnvironment.getApplication())
				.inflate(R.layout.meguide_footprint_activity, null)
				.findViewById(R.id.meguide_footprint_activity_top_mapview);
		// metres from the previous fix and minutes after it
		double[][] steps = { { 0, 0 }, { 30, 1 }, { 79, 1 }, { 81, 1 }, { 500, 1 }, { 3000, 1 }, { 21, 7 * 60 },
				{ 19, 1 }, { 250000, 1 }, { 50, 8 * 60 + 1 } };
		// The steps are summed into absolute metres and minutes, the form writeLog takes.
		double metres = 0;
		long minutes = 0;
		double[][] fixes = new double[steps.length][];
		for (int i = 0; i < steps.length; i++) {
			metres += steps[i][0];
			minutes += (long) steps[i][1];
			fixes[i] = new double[] { metres, minutes };
		}
		writeLog(fixes);
		layout.refreshFootprints();
		// 1 walk (20..80 m), 2 drive, 3 far (< 20 m or > 200 km), 0 more than 8 h apart
		assertEquals(Arrays.asList(1, 1, 2, 2, 2, 1, 3, 3, 0), layout.types);
		// Traced: 30 and 79 m walk; 81, 500 and 3000 m drive; 21 m after 7 h walks; 19 m and 250
		// km are far; 50 m after 8 h 1 min is 0. So 79/81 and 21/19 bracket the walking bounds,
		// and 7 h stays within the gap limit.
		assertEquals(1, TopMapFootprintLayout.driveSegments.size());
		// start and end are fix indexes: the driving pairs 2, 3 and 4 join fixes 2 to 5, so the
		// one run spans 2..5.
		assertEquals(2, TopMapFootprintLayout.driveSegments.get(0).start);
		assertEquals(5, TopMapFootprintLayout.driveSegments.get(0).end);
		assertEquals(2, TopMapFootprintLayout.driveSegments.get(0).mode);

		// a last pair unlike the one before it, and a lone pair, are segments of their own
		writeLog(new double[][] { { 0, 0 }, { 30, 1 }, { 530, 2 } });
		layout.refreshFootprints();
		assertEquals(Arrays.asList(1, 2), layout.types);
		// The last pair, 500 m after a walk, forms its own run from fix 1 to fix 2.
		assertEquals(1, TopMapFootprintLayout.driveSegments.size());
		assertEquals(1, TopMapFootprintLayout.driveSegments.get(0).start);
		assertEquals(2, TopMapFootprintLayout.driveSegments.get(0).end);
		// A log of two fixes has a single driving pair, which makes the segment from 0 to 1.
		writeLog(new double[][] { { 0, 0 }, { 500, 1 } });
		layout.refreshFootprints();
		assertEquals(1, TopMapFootprintLayout.driveSegments.size());
		assertEquals(0, TopMapFootprintLayout.driveSegments.get(0).start);
		assertEquals(1, TopMapFootprintLayout.driveSegments.get(0).end);
	}
}
