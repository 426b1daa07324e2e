/*
 * Drives the app from Home into the scenic list and reads what its cards show, for the scenic
 * tests. openScenicList resets the shared OfflineDataLoader and position statics, starts the test
 * backend, and runs Home until its city and voice lists load. It then builds the list screen from
 * the intent that Home's meguide button started. card lays the RecyclerView out at a fixed size so
 * its view holders exist, and cards joins each card's name text with commas, so a whole list
 * compares against one string such as NANJING. logIn and MediaScanner set up a logged-in user and
 * a media provider that later steps depend on.
 */
package com.brivatec.introduce;

import static com.brivatec.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brivatec.TestBackend;
import com.brivatec.cache.OfflineDataLoader;
import com.brivatec.meguide.HomeActivity;
import com.brivatec.meguide.R;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Steps shared by the scenic tests: Home's meguide button, then the cards of the scenic list. */
public final class ScenicSteps {
	/** The cards near the default position, nearest first. */
	public static final String NANJING = "钟山风景区的中山陵,城中的皇家园林玄武湖,秦淮河畔的夫子庙";

	/**
	 * Only static helpers; the class is never instantiated.
	 */
	private ScenicSteps() {
	}

	/**
	 * Starts Home (which loads the city and voice lists) and opens the scenic list from its meguide
	 * button; waits until the list shows the scenics near the default position (Nanjing).
	 */
	public static ActivityController<MeGuideScenicListActivity> openScenicList() throws Exception {
		// The backend is started first because Home loads its lists from it as soon as it is set
		// up.
		TestBackend.start();
		// These statics outlive a single test, so they are reset here; otherwise an earlier test's
		// login or chosen city would change what Home loads.
		OfflineDataLoader.loggedInUserName = null;
		OfflineDataLoader.accessToken = null;
		OfflineDataLoader.defaultCityId = "890";
		OfflineDataLoader.currentCity = null;
		// no position fix yet: the app's fallback position in Nanjing
		com.baidu.location.LocationClient.setLocation(null);
		// The list is ordered by distance from these coordinates, and NANJING is the order
		// expected for them.
		com.brivatec.meguide.BrivatecApp.currentLatitude = 32.063866;
		com.brivatec.meguide.BrivatecApp.currentLongitude = 118.860308;
		ActivityController<HomeActivity> homeController = Robolectric.buildActivity(HomeActivity.class).setup();
		HomeActivity home = homeController.get();
		// The exact counts, 5 cities and 3 voicers, are what the backend serves; waiting on them
		// ensures Home's background loads have finished before the button is pressed.
		waitFor("the city and voice lists", () -> OfflineDataLoader.cities.size() == 5
				&& OfflineDataLoader.voicerMap.size() == 3);
		home.findViewById(R.id.home_meguide_button).performClick();
		// Under Robolectric the click only records the intent, so the list screen is built from it
		// by hand below.
		Intent intent = shadowOf(home).getNextStartedActivity();
		// Home is closed, or its banner thread would run on through the later tests
		homeController.pause().stop().destroy();
		ActivityController<MeGuideScenicListActivity> controller = Robolectric
				.buildActivity(MeGuideScenicListActivity.class, intent).setup();
		// waitFor polls cards, which lays out the list on each call, until the joined names equal
		// NANJING; a missing adapter gives an empty string, so the wait continues instead of
		// failing.
		waitFor("the scenic cards", () -> cards(controller.get()).equals(NANJING));
		return controller;
	}

	/**
	 * The pull-to-refresh wrapper holds the real RecyclerView, so adapter and layout calls go to
	 * that inner view.
	 */
	public static RecyclerView list(MeGuideScenicListActivity activity) {
		return ((PullToRefreshRecyclerView) activity.findViewById(R.id.recommend_scenic_recycler_view_list))
				.getRefreshableView();
	}

	/** The card at an adapter position, laid out. */
	public static View card(MeGuideScenicListActivity activity, int position) {
		RecyclerView list = list(activity);
		// Robolectric does no layout on its own, so the list is measured and laid out at 480x4000
		// pixels. The tall height gives every card of a short list a view holder;
		// findViewHolderForAdapterPosition returns null for a position that was not laid out, and
		// itemView would then throw.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
		return holder.itemView;
	}

	/** The texts of the cards, as the user reads them (each scenic's intro). */
	public static String cards(MeGuideScenicListActivity activity) {
		RecyclerView.Adapter<?> adapter = list(activity).getAdapter();
		StringBuilder texts = new StringBuilder();
		// The adapter null check lets the waitFor poll run before the data arrives. Each card is
		// laid out again through card, and the names are joined by commas without spaces, so three
		// cards give "A,B,C".
		for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
			texts.append(i > 0 ? "," : "").append(text(card(activity, i), R.id.recommend_scenic_list_name));
		}
		return texts.toString();
	}

	/**
	 * Both text overloads cast to TextView, so an id that names another kind of view, or no view
	 * at all, throws.
	 */
	public static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	public static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/**
	 * The device's media provider, as far as a camera intent needs it: a file given as the picture's
	 * destination is scanned into a content URI (the path is kept in {@link #scanned}).
	 */
	public static class MediaScanner extends android.content.ContentProvider {
		/**
		 * Static, so the test can read back which file path the app asked the provider to scan.
		 */
		public static String scanned;

		public static void install() {
			scanned = null;
			// Registered under MediaStore's authority, so the app's resolver calls for that
			// authority reach this provider; scanned is cleared first so a value from an earlier
			// test is not read back.
			Robolectric.setupContentProvider(MediaScanner.class, android.provider.MediaStore.AUTHORITY);
		}

		@Override
		public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
			// Every call is answered the same way: the arg is kept as the scanned path, and the
			// reply carries one fixed content URI under EXTRA_STREAM, whatever file was given.
			scanned = arg;
			android.os.Bundle out = new android.os.Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, android.net.Uri.parse("content://media/external/images/media/1"));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection,
				String[] args, String order) {
			// The remaining provider operations are not part of the camera flow and return null or
			// 0.
			return null;
		}

		@Override
		public String getType(android.net.Uri uri) {
			return null;
		}

		@Override
		public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
			return null;
		}

		@Override
		public int delete(android.net.Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Registers a user on the server and keeps its tokens, as a login through the user screens does. */
	public static void logIn(String phone, String password) throws Exception {
		// Two posts go to the same endpoint. The first, with only the phone, returns a reg_token;
		// the second repeats the request with the password encrypted against the phone plus that
		// token, and its response holds the access token.
		org.json.JSONObject step1 = com.brivatec.TestBackend.post("/app/do/register", "regType", "1", "query", phone);
		String regToken = step1.getJSONObject("response").getString("reg_token");
		String pwd = com.brivatec.cache.AppConfig.encryptPassword(phone + regToken, password);
		org.json.JSONObject step2 = com.brivatec.TestBackend.post("/app/do/register", "regType", "1", "query", phone,
				"reg_token", regToken, "pwd", pwd);
		// Setting these statics is what the app reads as a logged-in user; no login screen runs.
		OfflineDataLoader.loggedInUserName = phone;
		OfflineDataLoader.accessToken = step2.getJSONObject("response").getString("access_token");
	}

	public static void assertText(String expected, View parent, int id) {
		assertEquals(expected, text(parent, id));
	}
}
