/*
 * Shared helpers for the Robolectric tests. start creates the server once per class loader and
 * points every AppConfig address at it on each call. The wait helpers either advance the main
 * looper until a condition holds or queue a marker on a loader thread's handler to learn that
 * earlier work has finished.
 */
package com.brivatec;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import android.os.Handler;
import android.os.Looper;

import backend.BackendServer;

import com.brivatec.cache.AppConfig;
import com.brivatec.cache.OfflineDataLoader;
import com.brivatec.loader.NetDataLoader;

/**
 * Starts the backend stand-in in this test's class loader, once, and points the app at it; and
 * the steps most tests share with it.
 */
public final class TestBackend {
	private static BackendServer server;

	private TestBackend() {
	}

	public static synchronized BackendServer start() throws IOException {
		// The server is created only on the first call; later calls reuse it.
		if (server == null) {
			server = BackendServer.start(0);
		}
		// All four addresses are reset on every call, so a test that changed one gets the server
		// back again.
		AppConfig.baseUrl = AppConfig.serverUrl = AppConfig.SERVER_URL = AppConfig.imageBaseUrl = server.url();
		return server;
	}

	/** Runs the main looper until the condition holds; the loader threads answer through it. */
	public static void waitFor(String what, BooleanSupplier condition) {
		// The wait gives up after 15 seconds of wall-clock time.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			// Each round runs 20 ms of main-looper time and then sleeps 20 ms of real time, so the
			// background threads can post their answers.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits until a loader thread has handled everything queued to it so far. */
	public static void drain(Handler handler) throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		// A handler runs its messages in order, so once this marker counts down, everything posted
		// before it has been handled.
		handler.post(done::countDown);
		if (!done.await(20, TimeUnit.SECONDS)) {
			fail("loader thread stuck");
		}
	}

	/**
	 * Waits, with the main looper still, until the worker has answered what it was asked: it
	 * forwards the request to the loader, the loader answers it, and the worker parses the reply
	 * into the lists the screens read (off the main thread, so no layout may run meanwhile) and
	 * passes it on.
	 */
	public static void drainWorker() throws InterruptedException {
		// The drains follow the request's path: the worker is drained twice, once for forwarding
		// the request and once for parsing the reply.
		drain(OfflineDataLoader.getWorkerHandler());
		drain(NetDataLoader.getLoopHandler());
		drain(OfflineDataLoader.getWorkerHandler());
	}

	/** Posts a form to the server off the main thread, as the loader does. */
	public static JSONObject post(String path, String... nameValues) throws InterruptedException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Arguments come in name and value pairs; for example, post(p, "a", "1", "b", "2") sends
		// a=1 and b=2.
		for (int i = 0; i < nameValues.length; i += 2) {
			params.add(new BasicNameValuePair(nameValues[i], nameValues[i + 1]));
		}
		// A one-element array lets the lambda hand its result back, and join makes that write
		// visible before it is read.
		JSONObject[] reply = new JSONObject[1];
		Thread t = new Thread(() -> reply[0] = NetDataLoader.postForm(AppConfig.baseUrl + path, params));
		t.start();
		t.join();
		return reply[0];
	}
}
