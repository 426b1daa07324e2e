/*
 * A screen listing scenic spots in a pull-to-refresh RecyclerView, with a city button, a search
 * box and a camera button. Requests go to OfflineDataLoader's worker handler as Messages whose
 * Bundle carries an int "cmd". Replies come back to the ScenicListHandler registered through
 * setUiHandler, which swaps in new adapters built from the listener fields held here. onCreate
 * binds the views, creates the handler and the toast, registers the handler and sends the first
 * requests. The lifecycle methods rewrite the loader's static location settings and call
 * startLocation on the application object.
 */
package com.brivatec.introduce;

import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.brivatec.cache.OfflineDataLoader;
import com.brivatec.meguide.BrivatecApp;
import com.brivatec.meguide.R;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

public class MeGuideScenicListActivity  extends FragmentActivity { 
	static String TAG = "MeGuideScenicListActivity";
	MeGuideCityButton cityButton =null;
	MeGuideSearchExLayout searchLayout =null;
	private LinearLayout topLayout = null;
	PullToRefreshRecyclerView scenicListView;
	//---- 景点列表的适配器
	ScenicRecyclerAdapter adapter = null;
	/**
	 * Created in onCreate. ScenicListHandler posts its runnables to this same handler, so they run
	 * on the main thread.
	 */
	public ScenicListHandler handler = null; 
	//---------------------------------------------------------------------
	Toast toast;
	
	/**
	 * ProgressUpdater writes progress to it only when it is non-null.
	 */
	OfflineProgressDialog progressDialog = null;
	//---------------------Button listener ------------------------------
	// city change button click
	private ActionCallback cityChangeListener = new CityChangeReloadListener(this); 

	/**
	 * Each listener is built with this activity and passed by position to every
	 * ScenicRecyclerAdapter.
	 */
	ScenicFavoriteListener favoriteListener = new FavoriteAddListener(this);
	ScenicPraiseListener praiseListener = new PraiseRequestListener(this);
	ScenicImageListener imageListener = new ScenicIntroOpenListener(this);
	ScenicDownloadListener downloadListener = new DownloadListRequestListener(this);
	ScenicDistanceListener distanceListener = new BaiduNaviListener(this);
	/**
	 * This one is not given to the adapter; OfflineDownloadDialogShower passes it to
	 * OfflineVoicerDialog.
	 */
	OfflineVoicerCallback downloadConfirmListener = new DownloadStartListener(this);
	
	ScenicItemClickListener itemListener = new ScenicDetailOpenListener(this);
	// return button click
	private View.OnClickListener returnClickListener = new FinishClickListener(this);

	//photo click 
	private View.OnClickListener photoClickListener = new TakePhotoClickListener(this);
	//---------------------------------------------------------------------
	private SearchSuggestListener searchListener = new ScenicReloadListener(this);

	// builds the query from the search text and the city button and sends it to the worker
	static void sendSearchQuery(MeGuideScenicListActivity activity) {
		String input = activity.searchLayout.getSearchEditText().getEditableText().toString();
		String city = activity.cityButton.getText().toString();
		String query = "";
		// The text "null" counts as empty. With input, the query is "input;city", unless
		// OfflineDataLoader.currentCity is "" (it is null until a card is tapped); then the
		// input alone is sent. Without input, only the city is sent.
		if (input != null && !input.equals("null") && !input.equals("")) {
			query = input;
			if (!"".equals(OfflineDataLoader.currentCity)) {
				// For example, typing "lake" while the city button shows "C" sends "lake;C", and
				// an empty box sends just "C".
				query = input + ";" + city;
			}
		} else {
			query = city;
		}
		// obtainMessage ties the message to the worker handler, so sendToTarget queues it there
		// without naming a target.
		Message message = OfflineDataLoader.getWorkerHandler().obtainMessage();
		Bundle bundle = new Bundle();
		bundle.putInt("cmd", 59);
		bundle.putString("querys", query);
		message.setData(bundle);
		message.sendToTarget();
	}

	//---------------------------------------------------------------------
	@Override
	protected final void onResumeFragments() {
	  super.onResumeFragments();
	  // Registering again on each resume makes the loader's replies reach this screen's handler,
	  // even if another handler was set while this screen was away.
	  OfflineDataLoader.setUiHandler(handler);
	}
	
    public final void takePhoto() {  
	    // The camera is used only when external storage is mounted; otherwise a long toast says
	    // there is no storage card.
	    if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){  
	        String filepath = Environment.getExternalStorageDirectory()+"/DCIM/Camera";  
	        File file = new File(filepath);
	        // mkdirs creates every missing directory on the DCIM/Camera path.
	        if (!file.exists()) {  
	            file.mkdirs();  
	        }  
	        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  
	        DateFormat df = new DateFormat();  
	        // The name follows the yyyyMMdd-hhmmss pattern applied to the current time, with .jpg
	        // appended.
	        String fileName = df.format("yyyyMMdd-hhmmss", Calendar.getInstance(Locale.CHINA))+".jpg" ;  
	        File imagefile=new File(file,fileName);
	        // Kept in a field, and saved in onSaveInstanceState, because the result arrives later
	        // in onActivityResult with only the request code to go on.
	        photoPath = imagefile.getPath();
	        Uri uri = Uri.fromFile(imagefile);  
	        intent.putExtra(MediaStore.EXTRA_OUTPUT,uri);  
	        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY,0);  // 1:high quality  0: low quality   
	        // 32 is the request code that onActivityResult matches.
	        startActivityForResult(intent,32);  
	    }else{  
	        Toast.makeText(this, "没有储存卡", Toast.LENGTH_LONG).show();   
	    }  
	      
	}  

	@Override
	protected void onActivityResult(int requestCode, int isOK, Intent data) {
	    super.onActivityResult(requestCode, isOK, data);
	    switch (requestCode) {
	        case 32:
	            if (isOK == RESULT_OK) {
	                // On success the saved file is handed to the media scanner so it is indexed;
	                // any other result, such as a cancel, is ignored.
	                MediaScannerConnection.scanFile(this, new String[]{photoPath}, null, new PhotoScanListener(this));
	            }
	            break;
	        default:
	            break;
	    }
	}
	
	//---------------------------------------------------------------------
	// 横竖屏转换
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		 super.onConfigurationChanged(newConfig);
	}
	//---------------------------------------------------------------------
	private String photoPath = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		  super.onCreate(savedInstanceState);
		  setContentView(R.layout.scenic_list_activity); 
		  // A screen rebuilt while the camera was open gets back the path it gave the camera.
		  if (savedInstanceState != null) {
			  photoPath = savedInstanceState.getString("photoPath");
		  }

		  topLayout = (LinearLayout)findViewById(R.id.scenic_list_activity_top_ll);

			//---------------------------------------------------------------------
	   	// back -----> set listener
			Button returnButton = (Button) findViewById(R.id.scenic_list_activity_return_button);
			returnButton.setOnClickListener(returnClickListener);
			findViewById(R.id.scenic_list_activity_search_button);
	    // start another activity to select city
			cityButton = (MeGuideCityButton)findViewById(R.id.scenic_list_activity_city_button);
			cityButton.setCityChangeListener(cityChangeListener);
			
			searchLayout = (MeGuideSearchExLayout) findViewById(R.id.scenic_list_search_ex);
			// setActivity is what creates the search box's voice dialog.
			searchLayout.setActivity(this);
			searchLayout.setSearchListener(searchListener);
			searchLayout.setTopLayout(topLayout);
			// photo 
			Button photoButton = (Button)findViewById(R.id.scenic_list_activity_take_photo_button);
			photoButton.setOnClickListener(photoClickListener);
			//---------------------------------------------------------------------

			//--------------------- Scenic data list -------------------------
			scenicListView = (PullToRefreshRecyclerView) findViewById(R.id.recommend_scenic_recycler_view_list);
			// The listeners are passed by position, and ScenicAdapterRefresher and
			// ScenicAdapterRefreshWithCity build replacement adapters in the same order, so all
			// three calls must change together.
			adapter = new ScenicRecyclerAdapter(this, favoriteListener, praiseListener, imageListener, downloadListener,itemListener, distanceListener);
			scenicListView.getRefreshableView().setAdapter(adapter);
			scenicListView.getRefreshableView().setHasFixedSize(true);
			scenicListView.getRefreshableView().setLayoutManager(new LinearLayoutManager(this));
			scenicListView.setRefreshing();
			// BOTH allows pulling from the top and from the bottom of the list.
			scenicListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
			scenicListView.setOnRefreshListener(new PullRefreshListener(this));
			
			// One toast is made here and reused later by DownloadFailedToast, which only changes
			// its text.
			toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
			//---------------------------------------------------------------------------
			handler = new ScenicListHandler(this);
			// The handler is registered before the two requests below are sent, so their replies
			// have a target.
			OfflineDataLoader.setUiHandler(handler);
			// The downloaded offline packages are read first (command 52); the reply to the nearby
			// list (command 105), when one comes, replaces them.
			Message scan = OfflineDataLoader.getWorkerHandler().obtainMessage();
			Bundle scanBundle = new Bundle();
			scanBundle.putInt("cmd", 52);
			scan.setData(scanBundle);
			scan.sendToTarget();
			Message m = OfflineDataLoader.getWorkerHandler().obtainMessage();
			Bundle b = new Bundle();
			b.putInt("cmd", 105);
			m.setData(b);
			m.sendToTarget();
			
			// onStart, which the framework calls after onCreate, sets defaultZoom to 20.0 and
			// calls startLocation again.
			OfflineDataLoader.scanSpanMillis = 1000;
			OfflineDataLoader.defaultZoom = 25.0;
			OfflineDataLoader.locationMode = 1;
			((BrivatecApp)getApplication()).startLocation();		
	 }
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("photoPath", photoPath);
	}

	@Override
	protected void onDestroy()
	{
	 super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		OfflineDataLoader.setUiHandler(handler);
	}

	@Override
	protected void onStart() {
		super.onStart();
		OfflineDataLoader.scanSpanMillis = 1000;
		OfflineDataLoader.defaultZoom = 20.0;
		OfflineDataLoader.locationMode = 1;
		((BrivatecApp)getApplication()).startLocation();		
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// While stopped the scan interval is 15000; onStart sets it back to 1000.
		OfflineDataLoader.scanSpanMillis = 15000;
		OfflineDataLoader.defaultZoom = 20.0;
		OfflineDataLoader.locationMode = 1;
		((BrivatecApp)getApplication()).startLocation();		
	}
	 
}
