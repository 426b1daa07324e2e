/*
 * Hosts a WebView that shows the page named by the intent's url extra, with an optional title bar.
 * onCreate configures the WebView, installs PageClient, ChromeClient and JsBridge, registers its
 * MessageHandler with NetDataLoader, and posts LoadUrlThread. The spinner opens and closes through
 * messages to that handler. The WebView and handler are static so the helper classes can reach
 * them directly, and onDestroy hands NetDataLoader's UI handler back to OfflineDataLoader's worker
 * handler.
 */
package com.brivatec.web;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivatec.cache.OfflineDataLoader;
import com.brivatec.loader.NetDataLoader;
import com.brivatec.meguide.R;

public class MeGuideWebViewActivity extends FragmentActivity {
	/**
	 * Loop handler read from NetDataLoader after registration; set in onCreate and again in
	 * onRestoreInstanceState.
	 */
	private Handler mainHandler;
	/**
	 * Created in onCreate. LoadUrlThread, ChromeClient and PageClient all post to it, so none of
	 * them may run before onCreate assigns it.
	 */
	public static MessageHandler handler = null;
	static WebView webView;
	static String logTag = "MeGuideWebViewActivity";
	String url = "";
	private String pageTitle = null;

	ProgressDialog progressDialog;
	private TextView titleView;

	/**
	 * Splits the vertical LinearLayout between title bar and WebView by weight, keeping the sum at
	 * 1180. Visible gives 100 to the bar and 1080 to the WebView, so the page gets about 92
	 * percent; hidden gives 0 and 1180, so the page fills the space. The page title is applied
	 * only when visible and non-null.
	 */
	private void setTitleBarVisible(Boolean visible) {
		LinearLayout.LayoutParams linearParams;
		if (visible == true) {
			if (this.pageTitle != null) {
				this.titleView.setText(this.pageTitle);
			}

			RelativeLayout rl = (RelativeLayout) findViewById(R.id.webview_title_rl);
			linearParams = (android.widget.LinearLayout.LayoutParams) rl.getLayoutParams();

			linearParams.weight = 100; // 设置比重
			rl.setLayoutParams(linearParams); // 设置参数给布局

			linearParams = (android.widget.LinearLayout.LayoutParams) this.webView.getLayoutParams();
			linearParams.weight = 1080; // 设置比重
			this.webView.setLayoutParams(linearParams); // 设置参数给布局
		} else {
			RelativeLayout rl = (RelativeLayout) findViewById(R.id.webview_title_rl);
			linearParams = (android.widget.LinearLayout.LayoutParams) rl.getLayoutParams();

			linearParams.weight = 0; // 设置比重
			rl.setLayoutParams(linearParams); // 设置参数给布局

			linearParams = (android.widget.LinearLayout.LayoutParams) this.webView.getLayoutParams();
			linearParams.weight = 1180; // 设置比重
			this.webView.setLayoutParams(linearParams); // 设置参数给布局
		}
	}


    @Override
	public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.meguide_web_activity);

        handler = new MessageHandler(this);


		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("数据载入中，请稍候！");

		webView = (WebView) findViewById(R.id.pull_refresh_webview2);
		titleView = (TextView) findViewById(R.id.users_activity_title);
       	WebSettings webPageSettings = webView.getSettings();

		// Before KitKat, images start disabled and PageClient.onPageFinished switches them on, so
		// images load after the page text.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			webPageSettings.setLoadsImagesAutomatically(true);
		} else {
			webPageSettings.setLoadsImagesAutomatically(false);
		}

        webPageSettings.setJavaScriptEnabled(true);


		webPageSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

		webPageSettings.setDomStorageEnabled(true);
		webPageSettings.setDatabaseEnabled(true);
		webPageSettings.setAppCacheEnabled(true);

		webPageSettings.setAllowFileAccess(true);
		webPageSettings.setSavePassword(true);
		webPageSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webPageSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setHorizontalScrollbarOverlay(true);
		webView.setHorizontalScrollBarEnabled(true);

		webView.requestFocus();
        webView.setWebViewClient(new PageClient());
        webView.setWebChromeClient(new ChromeClient(this));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) { // below 17 page script could reflect into any Java method
        	webView.addJavascriptInterface(new JsBridge(this, this), "Android");
        }


       // Wait until the loader has accepted this activity's handler
       do {
			// Each pass re-registers the handler and sleeps 100 ms on the UI thread, so onCreate
			// blocks here; an interrupt is only printed and the loop carries on.
			NetDataLoader.setUiHandler(handler);
       	try {
       		Thread.sleep(100);
       	} catch (InterruptedException e) {
       		e.printStackTrace();
       	}
       } while(NetDataLoader.getUiHandler() == null);
       mainHandler = NetDataLoader.getLoopHandler();

       this.url = getIntent().getStringExtra("url");
	   this.pageTitle = getIntent().getStringExtra("Title");
	   // Only the exact value Yes shows the title bar; a missing extra reads as null and hides it.
	   String showTitle = getIntent().getStringExtra("showTitle");

	   // Posting defers the load until after onCreate returns, so the handler and progress dialog
	   // it uses already exist.
	   webView.post(new LoadUrlThread(this)); // WebView 只能在UI线程中调用


	   Button rtnBt = (Button) findViewById(R.id.users_activity_return_button);


		if ((showTitle != null) && (showTitle.equals("Yes"))) {
			setTitleBarVisible(true);
		} else {
			setTitleBarVisible(false);
		}
		rtnBt.setOnClickListener(new FinishClickListener(this));


	   Button optBt = (Button) findViewById(R.id.users_activity_option_button);
	   optBt.setText(" ");
    }


	@Override
	protected void onDestroy() {
		super.onDestroy();
		Handler workerHandler;
		// Hand the loader back to the worker handler once it is available
		do {
			// Polls every 100 ms until OfflineDataLoader has a worker handler, then passes it to
			// NetDataLoader. The loop ends once the loader reports that same handler, which also
			// ends it at once if both are null.
			workerHandler = OfflineDataLoader.getWorkerHandler();
			if (workerHandler != null) {
				NetDataLoader.setUiHandler(workerHandler);
			} else {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		} while (NetDataLoader.getUiHandler() != workerHandler);

	}


	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history; when no history is left it finishes the activity,
        // and other keys get the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
        	webView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
        return super.onKeyDown(keyCode, event);
    }

 	@Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Repeats onCreate's registration loop so NetDataLoader again holds this activity's
        // handler, then refreshes mainHandler.
        do {
			NetDataLoader.setUiHandler(handler);
       	try {
       		Thread.sleep(100);
       	} catch (InterruptedException e) {
       		e.printStackTrace();
       	}
       } while(NetDataLoader.getUiHandler() == null);
       mainHandler = NetDataLoader.getLoopHandler();
   	}
}
