/*
 * Screen that sends a list of coordinates to the server as a new travel record, then shows the
 * server's edit page for that record in a pull-to-refresh WebView. onCreate sets up the WebView,
 * its chrome and page clients and a TravelNoteHandler, and registers that handler with
 * NetDataLoader. It then posts command 141, carrying a JSON payload, to the loader's loop handler
 * and shows a spinner. The reply comes back to TravelNoteHandler as command 142, which builds
 * currentUrl and loads it. webView and messageHandler are static and shared with the client and
 * handler classes, so they always hold the most recently created instance's objects.
 */
package com.brivatec.travelnote;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.PullToRefreshWebView2;
import com.brivatec.cache.AppConfig;
import com.brivatec.cache.MessageHandler;
import com.brivatec.cache.OfflineDataLoader;
import com.brivatec.meguide.R;
import com.brivatec.loader.NetDataLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: TravelNoteActivity
 * @Description: TODO(游记)
 * 
 */
public class TravelNoteActivity extends Activity implements PullToRefreshBase.OnRefreshListener<WebView> {
	static String TAG = "TravelNoteActivity";
	/**
	 * Static so TravelNoteHandler and TravelNoteWebViewClient can reach it without an activity
	 * reference; onCreate assigns it.
	 */
	static WebView webView = null;
	/**
	 * Receives NetDataLoader replies and the commands posted by the chrome and page clients; every
	 * onCreate replaces it.
	 */
	static TravelNoteHandler messageHandler = null;
	/**
	 * NetDataLoader's loop handler; requests go to this handler, not to messageHandler.
	 */
	private android.os.Handler handler = null;
	/**
	 * Edit-page URL built by TravelNoteHandler; it stays empty until a 142 reply succeeds.
	 */
	String currentUrl = "";
	/**
	 * The end of onCreate replaces this with the dialog that ProgressDialog.show returns, so the
	 * handler's dismiss, show and hide all act on that dialog.
	 */
	ProgressDialog progressDialog = null;

	/*
	 * (non-Javadoc)
	 * @see
	 * android.app.Activity#onRestoreInstanceState(android.os.Bundle)
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Re-registers messageHandler every 100 ms until NetDataLoader reports a non-null UI
		// handler, then reads its loop handler; the calling thread blocks until then.
		while (true) {
			NetDataLoader.setUiHandler(messageHandler);
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (NetDataLoader.getUiHandler() != null) {
				break;
			}
		}
		handler = NetDataLoader.getLoopHandler();
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		while (true) {
			// Hands NetDataLoader back to the offline loader's worker handler, polling every 100
			// ms while that handler is still null, so later replies no longer go to this closed
			// screen.
			MessageHandler workerHandler = OfflineDataLoader.getWorkerHandler();
			if (workerHandler != null) {
				NetDataLoader.setUiHandler(workerHandler);
			} else {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			if (NetDataLoader.getUiHandler() == workerHandler) {
				break;
			}
		}
	}

	// 创建
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);				// 父对象的处理
		setContentView(R.layout.travel_note_activity);	// 设置界面内容
		
		// 网页对象设置
		PullToRefreshWebView2 mPullRefreshWebView = (PullToRefreshWebView2) findViewById(R.id.pull_refresh_webview2);
		mPullRefreshWebView.setOnRefreshListener(this);

		// Kept in the static field so TravelNoteHandler can later load the edit page into it.
		webView = (WebView) mPullRefreshWebView.getRefreshableView();
		WebSettings webSettings = webView.getSettings();
		// Below KITKAT, images start switched off, and TravelNoteWebViewClient.onPageFinished
		// turns them on once a page finishes loading.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			webSettings.setLoadsImagesAutomatically(true);
		} else {
			webSettings.setLoadsImagesAutomatically(false);
		}
		webSettings.setJavaScriptEnabled(true);
		/*
		 * 用于设置webview访问网络的缓存模式 
		 * LOAD_CACHE_ONLY:不使用网络，只读取本地缓存数据
		 * LOAD_DEFAULT：（默认）根据cache-control决定是否从网络上取数据。
		 * LOAD_CACHE_NORMAL：API level 17中已经废弃。从API level 11开始作用同LOAD_DEFAULT模式。
		 * LOAD_CACHE_ELSE_NETWORK：只要本地有，无论是否过期，或者no-cache，都使用缓存中的数据。
		 * LOAD_NO_CACHE：不使用缓存，只从网络获取数据。
		 * LOAD_NORMAL：API level 17中已经废弃。
		 */
		webSettings.setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);		// 不使用缓存，从网络获取
		webSettings.setDomStorageEnabled(true);		// 设置数据存储属性
		webSettings.setDatabaseEnabled(true);		// 设置数据库使用属性
		webSettings.setAppCacheEnabled(true);		// 设置应用缓存属性
		webSettings.setAllowFileAccess(true);		// 设置文件访问权限属性
		webSettings.setSavePassword(true);			// 设置密码保存属性
		webSettings.setSupportZoom(true);			// 设置是否支持缩放
		webSettings.setBuiltInZoomControls(true);	// 设置是否打开缩放按钮
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);		// 设置WebView渲染优先级
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setHorizontalScrollbarOverlay(true);// 设置水平滚动条
		webView.setHorizontalScrollBarEnabled(true);// 设置水平滚动条
		webView.requestFocus();
		webView.setWebChromeClient( new TravelNoteChromeClient(this));
		// 设置JS默认接口，函数接口相当于安卓的本地接口对外暴露接口
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {		// API 17 以下页面脚本可经此对象反射调用任意Java方法，不暴露
			webView.addJavascriptInterface(new JsToastBridge(this, this), "Android");
		}
		// 覆盖WebView默认使用第三方或系统默认浏览器打开网页的行为，使网页用WebView打开
		webView.setWebViewClient(new TravelNoteWebViewClient());
		// 设置消息处理器
		messageHandler = new TravelNoteHandler(this);
		// 设置对话框
		progressDialog = new ProgressDialog(TravelNoteActivity.this);	// 进度对话框
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);	// 设置对话框风格为圆形进度条
		progressDialog.setMessage("数据载入中，请稍候！");					// 设置提示消息
		// 从网络代理获取网络数据代理
		while (true) {
			// Same polling handshake as in onRestoreInstanceState; the loop handler below is read
			// only after it succeeds.
			NetDataLoader.setUiHandler(messageHandler);	// 设置消息接收对象
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// 判断网络代理是否已经就绪 
			if (NetDataLoader.getUiHandler() != null) {
				break;
			}
		}
		handler = NetDataLoader.getLoopHandler();
		// 获取传入的数据
		@SuppressWarnings("unchecked")
		List<String> coordinateList = (List<String>) getIntent().getSerializableExtra("DataList");
		
		// 设置返回按键
		Button backButton = (Button) findViewById(R.id.users_activity_return_button);	// 获取按键
		backButton.setOnClickListener(new FinishActivityClickListener(this));
		Button menuButton = (Button) findViewById(R.id.users_activity_option_button);
		menuButton.setText(" ");
		
		// The message comes from the loop handler, so sendToTarget below hands the request to
		// NetDataLoader's thread.
		Message message = handler.obtainMessage();
		Bundle data = new Bundle();
		data.putInt("cmd", 141);	// 创建行程
		String address = AppConfig.baseUrl + "/meguide/travel";
		data.putString("url", address);
		String querys = null;
		JSONArray array = new JSONArray();
		JSONObject queryJSON = new JSONObject();
		try {
			// Each coordinate string from the DataList extra becomes one footprints element; for
			// example, two points give footprints:[p1,p2] next to the fixed title and comment.
			for (int i = 0; i < coordinateList.size(); i++) {
				array.put(coordinateList.get(i));		// 载入坐标数据
			}
			queryJSON.put("title", "标题");				// 设置标题
			queryJSON.put("comment", "备注");			// 设置备注
			queryJSON.put("footprints", array);			// 设置坐标信息
			querys = queryJSON.toString();
		} catch (JSONException e1) {
			// If building the JSON fails, querys stays null and is still sent as the querys pair.
			e1.printStackTrace();
		}
		
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("access_token", OfflineDataLoader.accessToken));
		nameValuePairs.add(new BasicNameValuePair("do", "add"));
		nameValuePairs.add(new BasicNameValuePair("querys", querys));
		
		@SuppressWarnings("rawtypes")
		ArrayList arrayList = new ArrayList();
		arrayList.add(nameValuePairs);
		data.putParcelableArrayList("list", arrayList);
		message.setData(data);	// 设置请求消息的内容
		message.sendToTarget();	// 发送给网络代理执行
		// Shows an indeterminate, non-cancelable dialog that stays up until the handler processes
		// command 142.
		progressDialog = ProgressDialog.show(this, "生成中...", "请等待...", true, false);
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onKeyDown(int, KeyEvent)  
	 * 返回键：网页可后退时后退，否则关闭页面
	 */
	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
	     if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {  
	    	 webView.goBack();
	         return true;  
     } else if (keyCode == KeyEvent.KEYCODE_BACK) {
    	 // 按返回键，关闭页面
    	this.finish();
    	return true;
      } else { 
         return super.onKeyDown(keyCode, event);  
     }  
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener#onRefresh(com.handmark.pulltorefresh.
	 * library.PullToRefreshBase)
	 */
	@Override
	public final void onRefresh(PullToRefreshBase<WebView> refreshView) {
		// Pulling to refresh only ends the refresh animation; the page itself is not reloaded.
		refreshView.onRefreshComplete();
	}
}
