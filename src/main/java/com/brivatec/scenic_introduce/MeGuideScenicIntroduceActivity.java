/*
 * Screen that plays introductions of a scenic area's spots. onCreate reads the scenic ID and name
 * from the intent and wires the top bar, map, card and player bar to listener objects. It then
 * creates one IntroduceHandler, shares it through static fields with the data loader, the map, the
 * app object and the TTS thread, and posts a load request for the scenic ID to the loader's worker
 * handler. playNearestScenic picks the closest unvisited route spot and drives the TTS, card, map
 * and title from that one index.
 */
package com.brivatec.scenic_introduce;

import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.format.DateFormat;
import android.widget.Toast;

import com.iflytek.extend.iFlyTekTtsIntroCtrlThread;
import com.brivatec.cache.AppConfig;
import com.brivatec.cache.OfflineDataLoader;
import com.brivatec.introduce.ListItemData;
import com.brivatec.loader.VoicerTables;
import com.brivatec.meguide.BrivatecApp;
import com.brivatec.meguide.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 描述：讯飞语音解说活动类，完成以下功能：
 * 1.初始化TTS功能。
 * 2.根据当前位置，查询附近是否有景点。若有，则播放讯飞TTS的作为景点介绍。
 */
public class MeGuideScenicIntroduceActivity extends FragmentActivity {
	/* 当前景点ID与名称 */
	String scenicId = null;
	String scenicName = null;
	
	/* 活动专用调试日志标记 */
	static String logTag = "MeGuideScenicIntroduceActivity";

	/* 活动专用回调函数，其他模块通过控制句柄与本模块通信 */
	public static IntroduceHandler controlCallback = null;
	
	/* 语音朗读线程对象 */
	static iFlyTekTtsIntroCtrlThread ttsThread = null;
	
	/* 活动界面的各个组件对象 */
	ScenicIntroduceTopNavigationLayout topNavigation = null;
	TopMapNavigationLayout mapLayout = null;
	Boolean mapExpanded = false;
	MeGuideScenicIntroduceCardView cardView = null;
	IntroduceProgressBar progressBar = null;
	
	/* 播放语言 */
	String voiceName = "xiaoyan";
	
	/* 当前RoutePoint表所在数组的位置*/
	int playIndex = 0;
	
	/* 景点对应的各个点（包括目的地和途经点），坐标+介绍文本 */
	List<ListItemData> routeItems = new ArrayList<ListItemData>();

	/* 景点列表数据源，顺序显示 */
	List<ListItemData> introduceItems = new ArrayList<ListItemData>();
	
		
	/* 地图景点选择回调 */
	private ItemSelectCallback routeListener = new ActivityItemSelectListener(this);
	
	/* 地图展开与收起回调 */
	private ToggleCallback mapToggleListener = new ToggleLayoutCallbackImpl(this);
	
	/* 导航栏动作回调 */
	private NavigationActionListener navigationListener = new BackPressHandler(this);

	/* 语言弹出菜单回调 */
	private PopupCallback languageListener = new OptionsMenuCallback(this);
	
	/* 播放控制回调 */
	private PlayControl progressListener = new PlayControlImpl(this);
	
	/* 查找最近的未访问景点并播放其介绍 */
	public final void playNearestScenic(){
		// With no tasks there is nothing to choose, and the location marker is not refreshed
		// either.
		if(OfflineDataLoader.introTasks == null || OfflineDataLoader.introTasks.size() == 0)
			return;
		// Indexed like introTasks; entries for visited or off-route tasks stay null.
		Double[] distances = new Double[OfflineDataLoader.introTasks.size()];
		int num = 0;
		
		// Starting at 5000 means a task 5000 or more away is never picked, and the 500 check below
		// narrows this further.
		double minDistance = 5000;
		int nearestIndex = -1;
		
		for(int i = 0 ; i < OfflineDataLoader.introTasks.size() ; ++ i){
			if(!OfflineDataLoader.introTasks.get(i).visited && OfflineDataLoader.introTasks.get(i).routeSeq> 0){
				distances[i] = AppConfig.calculateDistance(OfflineDataLoader.introTasks.get(i).longitude, OfflineDataLoader.introTasks.get(i).latitude, BrivatecApp.currentLongitude, BrivatecApp.currentLatitude);
				if(minDistance > distances[i]){
					minDistance = distances[i];
					nearestIndex = i;
				}
				// num counts candidates closer than defaultZoom, and that count decides below
				// whether a single nearby spot is close enough.
				if(distances[i] < OfflineDataLoader.defaultZoom && !OfflineDataLoader.introTasks.get(i).visited){
					num++;
				}
			}
		}
		
		//最近的距离超过500米，则直接认为当前不在景点附近，不播放语音
		if(minDistance > 500)
			return;
		//附近只有一个景点且距离不够近时，不播放
		if(num <= 1 && !(minDistance < OfflineDataLoader.defaultZoom * 2))
		{
			// With at most one candidate inside defaultZoom, the nearest one must still be under
			// twice defaultZoom. For example, if defaultZoom were 50 and the nearest spot were 120
			// away, 120 < 100 fails and nothing plays; at 90 it would play.
			nearestIndex = -1;
		}
		
		// The same index goes to introTasks, the TTS thread and the map, so all of them show the
		// same spot. selectPoint also marks that task visited, so the next call skips it.
		if(nearestIndex >= 0 && nearestIndex < OfflineDataLoader.introTasks.size() ){
			ttsThread.startTTSListIndex(nearestIndex);
			cardView.setImage(OfflineDataLoader.introTasks.get(nearestIndex).thumbnail);
			cardView.setIntroText(OfflineDataLoader.introTasks.get(nearestIndex).content);
			mapLayout.selectPoint(nearestIndex);
			topNavigation.setTitle(scenicName, OfflineDataLoader.introTasks.get(nearestIndex).name);
			BrivatecApp.playAll = false;
		}
		// Reached only when the nearest candidate is within 500, and it runs whether or not a spot
		// was chosen.
		mapLayout.showMyLocation();
	}

	/**
	 * Path handed to the camera. It is kept across recreation through onSaveInstanceState and
	 * onCreate, and onActivityResult reads it for the media scan.
	 */
	private String photoPath = "";

	/**
	 * 调用Android SDK自带的拍照Activity，进行拍摄
	 */
	public final void takePhoto()
	{
		// Without mounted external storage only a toast is shown, and photoPath keeps its old
		// value.
		String status = Environment.getExternalStorageState();
		//判断是否存在外部存储设备
		if(status.equals(Environment.MEDIA_MOUNTED))
		{
			//如果没有文件夹，则新建
			File dirs=new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");  
			if (!dirs.exists())
			{
				dirs.mkdirs();  
			}
			
			Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			//为存储的照片设置文件名
			DateFormat format = new DateFormat();
			// The file name is the current time in the given pattern plus .jpg, so the camera
			// writes into the folder created above.
			String name = format.format("yyyyMMdd-hhmmss",Calendar.getInstance(Locale.CHINA))+".jpg";
			File file=new File(dirs,name);
			photoPath = file.getPath();
			Uri uri=Uri.fromFile(file);
			//将照片存储进SDCard
			openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,uri);
			//设置为标清模式
			openCameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY,0);
			// Request code 32 must match the case in onActivityResult, otherwise the new photo is
			// never scanned.
			startActivityForResult(openCameraIntent,32);
		}
		else
		{
			Toast toast=Toast.makeText(this,"没有储存卡",Toast.LENGTH_LONG);
			toast.show();
		}
	}

	@Override
	/** 照片采集完成后响应事件 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
			case 32 :
				//根据照片名，刷新SDCard图片列表
				if(resultCode==RESULT_OK){
					// Scans only the one path given to the camera, and only when the camera
					// reports RESULT_OK.
					MediaScannerConnection.scanFile(this, new String[]{photoPath}, null, new MediaScanListener(this));
				}
				break;
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * 初始化活动视图、参数，然后启动语音解说算法。
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		
		setContentView(R.layout.scenic_introduce_activity);
		// A screen rebuilt while the camera was open gets back the path it gave the camera.
		if (savedInstanceState != null) {
			photoPath = savedInstanceState.getString("photoPath");
		}

		Intent intent = getIntent();
		// Either extra may be missing, which leaves the field null; scenicId is still sent in the
		// load request below.
		scenicId = intent.getStringExtra("Scenic_ID");
		scenicName = intent.getStringExtra("Scenic_Name");
		
		/* 顶部导航条 */ 
		topNavigation = (ScenicIntroduceTopNavigationLayout)findViewById(R.id.scenic_introduce_activity_topll);
		topNavigation.setLanguageListener(languageListener);
		topNavigation.setNavigationListener(navigationListener);
		topNavigation.initViews();
		
		/* 中间地图 */
		mapLayout = (TopMapNavigationLayout)findViewById(R.id.scenic_introduce_activity_mapview);
		mapLayout.setRouteListener(routeListener);
		mapLayout.setMapToggleListener(mapToggleListener);
		
		/* 景点介绍卡片 */
		cardView = (MeGuideScenicIntroduceCardView)findViewById(R.id.scenic_introduce_activity_cardview);
		/* 竖列最底端的播放器进度条*/
		progressBar = (IntroduceProgressBar)findViewById(R.id.scenic_introduce_activity_progressbar);
		progressBar.setProgressListener(progressListener);

		/* 控制部件初始化，交给OfflineDataLoader管理 */
		controlCallback = new IntroduceHandler(this);

		// All four receivers get the same handler instance, so the loader, map, app object and TTS
		// thread share this one object.
		OfflineDataLoader.setUiHandler(controlCallback);
		mapLayout.setHandler(controlCallback);
		BrivatecApp.scenicObject = controlCallback;
		ttsThread = iFlyTekTtsIntroCtrlThread.Initial(MeGuideScenicIntroduceActivity.this,controlCallback);
		
		/* 通过scenicId请求加载景点数据 */
		Message p = OfflineDataLoader.getWorkerHandler().obtainMessage();
		Bundle b = new Bundle();
		b.putInt("cmd", 0x40);
		b.putString("Scenic_ID", scenicId);
		p.setData(b);
		p.sendToTarget();

		/* 介绍列表 */
		introduceItems.clear();
		// One list entry per name in entries, with only the name filled.
		for(int i = 0 ; i < VoicerTables.entries.length ; ++ i){
			ListItemData item = new ListItemData();
			item.name = VoicerTables.entries[i];
			introduceItems.add(item);
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("photoPath", photoPath);
	}

	/**
	 * 活动Destroy，释放资源。
	 */
	@Override
	protected void onDestroy(){
		super.onDestroy();

		// ttsThread is static and replaced in each onCreate, so this stops whichever thread the
		// latest onCreate set up.
		ttsThread.destroy();
		BrivatecApp.scenicObject = null;
	}
	
	/**
	 * 活动Resume，重新注册控制句柄。
	 */
	@Override
	protected void onResume(){
		super.onResume();
		// onStart and onResume register again what onStop cleared, so scenicObject points at this
		// handler while the screen is visible.
		OfflineDataLoader.setUiHandler(controlCallback);
		BrivatecApp.scenicObject = controlCallback;
	}
	
	/**
	 * 活动Start，申请资源。
	 */
	@Override
	protected void onStart(){
		super.onStart();
		OfflineDataLoader.setUiHandler(controlCallback);
		BrivatecApp.scenicObject = controlCallback;
	}
	
	/**
	 * 活动Stop，释放资源。
	 */
	@Override
	protected void onStop(){
		// Cleared before the super call; the UI handler registered with OfflineDataLoader is left
		// in place.
		BrivatecApp.scenicObject = null;
		super.onStop();
	}
}
