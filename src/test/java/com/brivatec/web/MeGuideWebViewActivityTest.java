/*
 * Opens the web-view screen with a url extra and drives, through ShadowWebView, the WebViewClient
 * and WebChromeClient the screen installs, the way a page's events would. It checks that the page
 * loads with a progress dialog until 100 percent, and that showTitle decides whether the title bar
 * gets any layout weight. It also checks that links stay in the view, that back walks the web
 * history before closing, that the page's alert, confirm and toast bridge reach the user, and that
 * a request to one particular host closes the screen.
 */
package com.brivatec.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivatec.meguide.R;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MeGuideWebViewActivityTest {
	private static final String PAGE = "http://localhost:8090/rental?type=car";

	private MeGuideWebViewActivity open(Intent intent) {
		MeGuideWebViewActivity activity = Robolectric.buildActivity(MeGuideWebViewActivity.class, intent).setup().get();
		// Idled after setup, so work the screen posts while opening has run before any assertion.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static Intent page(String url) {
		return new Intent(RuntimeEnvironment.getApplication(), MeGuideWebViewActivity.class).putExtra("url", url);
	}

	/** A page's JS result, as the WebView would make it: confirmed or cancelled. */
	private static final class Result implements JsResult.ResultReceiver {
		/**
		 * Stays null until the result completes, so an unanswered dialog makes the assertTrue
		 * below fail.
		 */
		Boolean confirmed;

		public void onJsResultComplete(JsResult result) {
			confirmed = result.getResult();
		}
	}

	@Test
	public void loadsThePageWithItsTitleBarAndGoesBackThroughItsHistory() {
		MeGuideWebViewActivity activity = open(page(PAGE).putExtra("showTitle", "Yes").putExtra("Title", "租车"));
		WebView webView = (WebView) activity.findViewById(R.id.pull_refresh_webview2);
		ShadowWebView web = shadowOf(webView);
		assertEquals(PAGE, web.getLastLoadedUrl());
		assertTrue(activity.progressDialog.isShowing());
		// Reporting 100 percent, as the chrome client would at the end of loading, is what the
		// test expects to close the progress dialog.
		web.getWebChromeClient().onProgressChanged(webView, 100);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.progressDialog.isShowing());
		assertEquals("租车", ((TextView) activity.findViewById(R.id.users_activity_title)).getText().toString());
		View titleBar = activity.findViewById(R.id.webview_title_rl);
		// showTitle set to Yes gives the bar weight 100; without it the weight is 0, which is how
		// the bar takes no room.
		assertEquals(100f, ((LinearLayout.LayoutParams) titleBar.getLayoutParams()).weight, 0f);

		// a link on the page opens in the same view
		assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(webView, "http://localhost:8090/hotel"));
		// Returning true from shouldOverrideUrlLoading means the screen handles the link, here by
		// loading it into the same view.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("http://localhost:8090/hotel", web.getLastLoadedUrl());

		// ShadowWebView answers canGoBack from this flag. With history, back goes one page back
		// and the key is consumed; without it, back finishes the screen.
		web.setCanGoBack(true);
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, web.getGoBackInvocations());
		assertFalse(activity.isFinishing());
		web.setCanGoBack(false);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void withoutShowTitleTheTitleBarTakesNoRoom() {
		MeGuideWebViewActivity activity = open(page(PAGE));
		View titleBar = activity.findViewById(R.id.webview_title_rl);
		assertEquals(0f, ((LinearLayout.LayoutParams) titleBar.getLayoutParams()).weight, 0f);
	}

	@Test
	public void showsThePagesAlertConfirmAndToast() throws Exception {
		MeGuideWebViewActivity activity = open(page(PAGE));
		WebView webView = (WebView) activity.findViewById(R.id.pull_refresh_webview2);
		ShadowWebView web = shadowOf(webView);

		Result alert = new Result();
		// Returning true from onJsAlert tells the WebView that the screen shows the alert itself,
		// here as its own dialog.
		assertTrue(web.getWebChromeClient().onJsAlert(webView, PAGE, "已预订", new JsResult(alert)));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("已预订", shadowOf(dialog).getMessage().toString());
		// The positive button confirms the JsResult, so the page's script carries on as after OK.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(alert.confirmed);

		JsResult confirm = new JsResult(new Result());
		web.getWebChromeClient().onJsConfirm(webView, PAGE, "确定离开？", confirm);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("退出确认", shadowOf(dialog).getTitle().toString());
		// The neutral button of the confirm dialog cancels the result, so the page gets false.
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(confirm).wasCancelled());

		Object bridge = web.getJavascriptInterface("Android");
		Method showToast = bridge.getClass().getMethod("showToast", String.class);
		// Page script can only call bridge methods marked @JavascriptInterface on API 17 and up,
		// hence the annotation check; setAccessible lets reflection call the method even if the
		// bridge class is not public.
		assertTrue(showToast.isAnnotationPresent(JavascriptInterface.class));
		showToast.setAccessible(true);
		showToast.invoke(bridge, "下单成功");
		assertEquals("下单成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void closesOnTheCtripPage() {
		MeGuideWebViewActivity activity = open(page(PAGE));
		WebView webView = (WebView) activity.findViewById(R.id.pull_refresh_webview2);
		// A request for another url leaves the screen open; only the request to the host below is
		// expected to finish it.
		shadowOf(webView).getWebViewClient().shouldInterceptRequest(webView, "http://localhost:8090/hotel.css");
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.isFinishing());
		shadowOf(webView).getWebViewClient().shouldInterceptRequest(webView, "http://m.ctrip.com/html5/");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}
