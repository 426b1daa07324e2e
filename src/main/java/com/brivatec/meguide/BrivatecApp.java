/*
 * Application subclass that, at process start, records network type and quality, sets up crash
 * reporting, speech, display metrics and the Baidu map SDK, and keeps an external-storage cache
 * tied to the app's inner version number. It then starts two loader threads and waits until each
 * has published a handler. It cross-wires them so NetDataLoader posts results to
 * OfflineDataLoader's worker and OfflineDataLoader posts to NetDataLoader's loop. Finally it
 * starts location tracking through Baidu's client when GPS is on and through the system network
 * provider, keeping coordinates and status in static fields other classes read.
 */
package com.brivatec.meguide;

import android.app.Application;
import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.baidu.lbsapi.BMapManager;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.baidu.mapapi.SDKInitializer;
import com.iflytek.cloud.SpeechUtility;
import com.brivatec.cache.AppConfig;
import com.brivatec.cache.MessageHandler;
import com.brivatec.cache.OfflineDataLoader;
import com.brivatec.loader.NetDataLoader;
import com.brivatec.scenic_introduce.IntroduceHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Date;
import java.util.Timer;

import org.acra.ACRA;

public class BrivatecApp extends Application {

	private static String logTag = "BrivatecApp";

	/**
	 * ConnectivityManager type of the connected network found by checkNetworkState; stays 0 until
	 * a mobile or Wi-Fi connection is seen.
	 */
	public static int networkType = 0;
	/**
	 * Speed class set only for mobile connections: 2, 3 or 4 for 2G, 3G or LTE subtypes, 0 for any
	 * other subtype; a Wi-Fi connection leaves the earlier value in place.
	 */
	public static int networkGrade = 0;
	public static NetDataLoader asyncDataLoader;
	public static NetworkInfo.State networkState;//网络连接状态

	LocationCallback locationListenerHelper = null;
	LocationManager locationManager ;
	boolean gpsEnabled, networkEnabled ;
	Timer timer = null;

	/**
	 * When true, startLocation only resets the current position to the defaults and reports
	 * success without registering anything.
	 */
	private static boolean locating = false;
	private static double defaultLatitude = 32.063866;
	private static double defaultLongitude = 118.860308;
	/**
	 * The current position starts at the defaults so readers have a value before the first fix
	 * arrives.
	 */
	public static double currentLatitude = defaultLatitude;
	public static double currentLongitude = defaultLongitude;
	public  static Date lastLocationTime = null;

	public static double cachedLatitude = defaultLatitude;
	public static double cachedLongitude = defaultLongitude;
	public static Date cachedTime = null;

	public static boolean locationReady = false;
	public static boolean positioning = false;

	static boolean enabled = true;
	public static int lastNetworkTypeCode = -1;
	public static int lastNetworkGrade = -1;
	public static int lastSignal = -1;
	public static int lastStatus = -1;

	public static boolean initialized = false;
	// 景点讲解是否连续播放全部讲解点
	public static boolean playAll = false;
	public static MicLock micLock = new MicLock();
	
	public static BrivatecApp getInstance() {
		return instance;
	}

	/**
	 * Set in onCreate before the map manager is created, because its failure toast reads
	 * getInstance().
	 */
	public static BrivatecApp instance = null;

	public static OfflineDataLoader globalDataThread = null;
	public static IntroduceHandler scenicObject = null;
	public BMapManager bMapManager = null;//百度地图管理类

	LocationClient locationClient = null;
	private BaiduLocationListener locationCallback = new BaiduLocationListener(this);//百度定位回调接口
	LocationListener locationListener = new GpsLocationListener(this);//系统定位回调接口

	/**
	 * 检查是否打开了手机网络
	 */
	public static void checkNetworkState(Context context) {
		//检查网络是否可用
		NetworkInfo tmpInfo = null;
		ConnectivityManager connectivity = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			//获取全部网络连接信息
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			// If the connectivity service is missing, networkState keeps its previous value;
			// otherwise it starts as DISCONNECTED and becomes CONNECTED if any network is
			// connected.
			networkState = NetworkInfo.State.DISCONNECTED;
			if (info != null) {
				// The scan stops at the first connected mobile or Wi-Fi network; a connected
				// network of another type marks the state connected but the loop goes on and
				// networkType is left unchanged.
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						networkState = NetworkInfo.State.CONNECTED;
						tmpInfo = info[i];
						if (tmpInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
							networkType = ConnectivityManager.TYPE_MOBILE;
							// The switch below always overwrites this 1: for example HSDPA gives
							// 3, LTE gives 4 and an unlisted subtype gives 0.
							networkGrade = 1;
							//根据2G 3G 4G判断网络速度
							switch(tmpInfo.getSubtype()) {
							case TelephonyManager.NETWORK_TYPE_1xRTT:
							case TelephonyManager.NETWORK_TYPE_IDEN:
							case TelephonyManager.NETWORK_TYPE_EDGE:
							case TelephonyManager.NETWORK_TYPE_CDMA:
							case TelephonyManager.NETWORK_TYPE_GPRS://2G
								networkGrade = 2;
								break;
							case TelephonyManager.NETWORK_TYPE_EHRPD:
							case TelephonyManager.NETWORK_TYPE_EVDO_0:
							case TelephonyManager.NETWORK_TYPE_EVDO_A:
							case TelephonyManager.NETWORK_TYPE_EVDO_B:
							case TelephonyManager.NETWORK_TYPE_HSDPA:
							case TelephonyManager.NETWORK_TYPE_HSPA:
							case TelephonyManager.NETWORK_TYPE_HSPAP:
							case TelephonyManager.NETWORK_TYPE_HSUPA:
							case TelephonyManager.NETWORK_TYPE_UMTS://3G
								networkGrade = 3;
								break;
							case TelephonyManager.NETWORK_TYPE_LTE://4G
								networkGrade = 4;
								break;
							default:
								networkGrade = 0;
							}
							return;
						} else if (tmpInfo.getType() == ConnectivityManager.TYPE_WIFI) {
							networkType = ConnectivityManager.TYPE_WIFI;
							return;
						}
					}
				}
			}
		}
	}

	/**
	 * Deletes children depth-first because File.delete removes a directory only when it is empty;
	 * a plain file or a missing path goes straight to delete.
	 */
	private static void deleteRecursively(File file) {
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			for (File child : children) {
				deleteRecursively(child);
			}
		}
		file.delete();
	}

	/**
	 * Drops the app's reference to the poll timer without cancelling it.
	 */
	static void clearTimer(BrivatecApp app) {
		app.timer = null;
	}

	/**
	 * Returns true when at least one location provider is enabled, or when locating is set, and
	 * false when neither GPS nor network location is enabled, in which case locationReady is
	 * cleared and nothing is registered.
	 */
	public final boolean startLocation() {
		boolean result = false;
		if (locating) {
			currentLatitude = defaultLatitude;
			currentLongitude = defaultLongitude;
			result = true;
		} else {
			locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
			locationListenerHelper = new LocationReceiver(this);

			// A failing provider check leaves the flag at its earlier value, which is false on the
			// first call.
			try {
				gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ;
			} catch (Exception e) {
			}
			try {
				networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ;
			} catch (Exception e) {
			}
			if (!gpsEnabled && !networkEnabled) {
				// no network provider is enabled
				result = false;
				locationReady = false;
			} else {
				if (gpsEnabled) {
					// The Baidu client runs only when GPS is on and the map manager exists; any
					// earlier client is stopped first so a repeated call does not leave the old
					// one delivering fixes to the same callback.
					if (bMapManager != null) {
						if (locationClient != null) {
							locationClient.stop();
						}
						try {
						    locationClient = new LocationClient(this);     //声明LocationClient类
						    locationClient.registerLocationListener(locationCallback);    //注册监听函数
	
						    LocationClientOption option = new LocationClientOption();
						    option.setOpenGps(true);//可选，默认false,设置是否使用gps
						    option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系
								
						    // The scan interval comes from OfflineDataLoader.scanSpanMillis.
						    // locationMode 1, 2 or 3 picks the mode, and any other value falls back to
						    // high accuracy.
						    option.setScanSpan(OfflineDataLoader.scanSpanMillis);
							
						    if (OfflineDataLoader.locationMode == 1) {
								option.setLocationMode(LocationMode.Hight_Accuracy);
							} else if (OfflineDataLoader.locationMode == 2) {
	                            option.setLocationMode(LocationMode.Battery_Saving);
							} else if (OfflineDataLoader.locationMode == 3) {
								option.setLocationMode(LocationMode.Device_Sensors);
							} else {
								option.setLocationMode(LocationMode.Hight_Accuracy);
							}
							
						    option.setIsNeedAddress(true);//可选，默认false，设置是否需要地址信息，默认不需要
						    option.setNeedDeviceDirect(true);//可选，默认false，设置是否需要设备方向结果
						    locationClient.setLocOption(option);
    
						    locationClient.start();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				// Network fixes come through the system listener at most every 1000 ms and only
				// after a move of 5 metres.
				if (networkEnabled) {
					// register for network updates
					locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 5, locationListener);
				}
				// A new Timer is created on each successful call, and its LocationPollTask runs
				// once, 5000 ms later.
				timer = new Timer();
				timer.schedule(new LocationPollTask(this), 5000);
				result = true;
			} // end if
		} // end if
		return result;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		// ACRA is set up before the rest of startup so failures in the later steps can be
		// reported.
		ACRA.init(this);
		
		checkNetworkState(this);

		SpeechUtility.createUtility(this, "appid=" + getString(R.string.app_id));
		
		
		// Screen size and density go into AppConfig here; ShakeActivity copies
		// AppConfig.screenWidth when its class loads, so a value set after that would not reach
		// it.
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		AppConfig.density = metrics.density;
		metrics = getResources().getDisplayMetrics();
		AppConfig.screenWidth = metrics.widthPixels;
		AppConfig.screenHeight = metrics.heightPixels;


		// Must come before the BMapManager init below, whose failure toast calls getInstance().
		instance = this;

	    if (bMapManager == null) {
            bMapManager = new BMapManager(this);
        }
		
        if (!bMapManager.init(new MapGeneralListener())) {
            Toast.makeText(BrivatecApp.getInstance().getApplicationContext(), "BMapManager  初始化错误!", Toast.LENGTH_LONG).show();
        }
        
		SDKInitializer.initialize(this);

		String inner_version = this.getResources().getString(R.string.app_inner_version);
		// app_inner_version must parse as a float, otherwise parseFloat throws and onCreate fails.
		float cur_version = Float.parseFloat(inner_version);

		String strPath = Environment.getExternalStorageDirectory().getPath();
		strPath = strPath + File.separator + "brivatec" + File.separator + "cache" + File.separator + "inner_version";
		File file = new File(strPath);
		// true means the cache must be wiped: the version file is missing,
		// unreadable, or older. For example, stored 1.2 against current 1.3 wipes; stored 1.3
		// keeps the cache.
		boolean wipeCache = false;
		if (file.exists()) {
			StringBuilder builder = new StringBuilder();
			try {//用BufferedReader读取文件内容
				BufferedReader bufReader = new BufferedReader(new FileReader(file));
				String line = "";
				while ((line = bufReader.readLine()) != null)
					builder.append(line).append('\n');
				bufReader.close();

				// The trailing newline added while reading is ignored because parseFloat trims
				// whitespace; a stored value equal to or above the current one keeps the cache.
				float last_version = Float.parseFloat(builder.toString());
				if (last_version < cur_version)
					wipeCache = true;
				else
					wipeCache = false;
			} catch (Exception e) {
				e.printStackTrace();
				wipeCache = true;
			}
		} else
			wipeCache = true;

		// Wipes cache and record, recreates brivatec/cache, then stores the current version so the
		// next launch skips the wipe.
		if (wipeCache) {
			strPath = Environment.getExternalStorageDirectory().getPath();
			strPath = strPath + File.separator + "brivatec" + File.separator + "cache";
			file = new File(strPath);
			// Both the cache and the record trees are removed, so earlier location logs are also
			// lost on a version change.
			deleteRecursively(file);

			strPath = Environment.getExternalStorageDirectory().getPath();
			strPath = strPath + File.separator + "brivatec" + File.separator + "record";
			file = new File(strPath);
			deleteRecursively(file);

			strPath = Environment.getExternalStorageDirectory().getPath();
			strPath = strPath + File.separator + "brivatec";
			file = new File(strPath);
			if (!file.exists())
				file.mkdir();

			strPath = strPath + File.separator + "cache";
			file = new File(strPath);
			if (!file.exists())
				file.mkdir();

			strPath = Environment.getExternalStorageDirectory().getPath();
			strPath = strPath + File.separator + "brivatec" + File.separator + "cache" + File.separator + "inner_version";
			file = new File(strPath);
			try {
				if (!file.exists())
					file.createNewFile();
				// The version text goes through osw, which is closed and so flushed before fos is
				// closed.
				FileOutputStream fos = new FileOutputStream(file);
				OutputStreamWriter osw = new OutputStreamWriter(fos);
				osw.write(inner_version);
				fos.flush();
				osw.close();
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// Runs on every launch, so brivatec/record exists even when the wipe above was skipped.
		strPath = Environment.getExternalStorageDirectory().getPath();
		strPath = strPath + File.separator + "brivatec";
		file = new File(strPath);
		if (!file.exists())
			file.mkdir();

		strPath = strPath + File.separator + "record";
		file = new File(strPath);
		if (!file.exists())
			file.mkdir();

		// Location log handling: a new my_location.txt gets a header line, and one larger than
		// 409600 bytes (400 KiB) is renamed to a numbered name.
		boolean needsHeader = false;
		strPath = Environment.getExternalStorageDirectory().getPath();
		strPath = strPath + File.separator + "brivatec" + File.separator + "record" + File.separator + "my_location.txt";
		file = new File(strPath);
		try {
			if (!file.exists()) {
				file.createNewFile();
				needsHeader = true;
			}
			else if (file.length() > 409600) {
				String fileList = Environment.getExternalStorageDirectory().getPath();
				fileList = fileList + File.separator + "brivatec" + File.separator + "record";

				// The number is the count of entries in record when there is more than one, else
				// 1; for example my_location.txt plus my_location1.txt gives my_location2.txt.
				File mylist[] = new File(fileList).listFiles();
				if ((mylist != null) && (mylist.length > 1))
					strPath = fileList + File.separator + "my_location" + mylist.length + ".txt";
				else
					strPath = fileList + File.separator + "my_location1.txt";

				// After the rename, file points at the numbered path, so createNewFile finds it
				// existing and the header below is appended to that file.
				file.renameTo(new File(strPath));
				file = new File(strPath);
				file.createNewFile();
				needsHeader = true;
			}

			// Append mode keeps earlier records; the stream is opened only to write the header and
			// is closed at once.
			FileOutputStream fos = new FileOutputStream(file, true);
			OutputStreamWriter osw = new OutputStreamWriter(fos);
			if (needsHeader) {
				osw.write("this is gps location record:\n\n");
				fos.flush();
			}
			osw.close();
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// The network loader runs on its own thread, refreshing on every request and also caching
		// in memory.
		asyncDataLoader = new NetDataLoader(this);
		asyncDataLoader.setName("AsyncDataLoaderWith2LevelCache线程");
		asyncDataLoader.setAlwaysRefresh(true);
		asyncDataLoader.setCacheInMemory(true);
		asyncDataLoader.start();

		globalDataThread = new OfflineDataLoader(this);
		globalDataThread.setName("MeGuideGlobalDataObject线程");
		globalDataThread.start();

		MessageHandler workerHandler = null;
		Handler loopHandler = null;
		
		// Polls on the main thread in 100 ms steps until OfflineDataLoader publishes its worker
		// handler and it is installed as NetDataLoader's UI handler; startup stays here as long as
		// no handler appears.
		do {
			workerHandler = OfflineDataLoader.getWorkerHandler();
			if (workerHandler != null)
				NetDataLoader.setUiHandler(workerHandler);
			else
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
		} while (NetDataLoader.getUiHandler() == null);
		// The same wait in the other direction: NetDataLoader's loop handler becomes
		// OfflineDataLoader's main handler.
		do {
			loopHandler = NetDataLoader.getLoopHandler();
			if (loopHandler != null)
				OfflineDataLoader.setMainHandler(loopHandler);
			else
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
		} while (OfflineDataLoader.getMainHandler() == null);

		// Location starts only after both handlers are wired, and its boolean result is ignored
		// here.
		startLocation();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		// Stops Baidu location updates; the network-provider listener and the poll timer are left
		// as they are.
		if (locationClient!=null) {
			locationClient.stop();
		}
		locationClient = null;
		super.onTerminate();
	}

}
