/*
 * Checks ImageLoader's three sources in turn on one picture served by the test backend. A first
 * load returns null and delivers the downloaded bitmap through the callback. A second load returns
 * that same bitmap from memory at once. A new loader, whose construction replaces the shared
 * memory cache, then reads the picture back from disk. Result turns the asynchronous callback into
 * something a test can wait on.
 */
package com.brivatec.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.brivatec.TestBackend;
import com.brivatec.cache.AppConfig;
import com.brivatec.cache.OfflineDataLoader;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

	/** Records the one callback of a load. */
	static final class Result implements BitmapCallback {
		/**
		 * Counted down by whichever callback arrives first; await fails the test if none comes
		 * within 20 seconds.
		 */
		final CountDownLatch done = new CountDownLatch(1);
		Bitmap bitmap;
		boolean failed;

		@Override
		public void onLoadSucceeded(Bitmap bitmap) {
			this.bitmap = bitmap;
			done.countDown();
		}

		@Override
		public void onLoadFailed() {
			failed = true;
			done.countDown();
		}

		Result await() throws InterruptedException {
			assertTrue("no callback", done.await(20, TimeUnit.SECONDS));
			return this;
		}
	}

	@Test
	public void downloadsOnceThenServesFromMemoryThenFromDisk() throws Exception {
		TestBackend.start();
		ImageLoader loader = OfflineDataLoader.imageLoader; // the app's, memory cache enabled
		String url = AppConfig.baseUrl + "/images/scenic/102/img.png";

		Result first = new Result();
		assertNull(loader.loadBitmap(url, first));
		Bitmap downloaded = first.await().bitmap;
		assertEquals(480, downloaded.getWidth());
		assertEquals(320, downloaded.getHeight());

		Result none = new Result();
		// A memory hit is returned directly and no callback runs.
		assertSame(downloaded, loader.loadBitmap(url, none));

		// a new loader replaces the shared memory cache: the picture now comes from the disk
		ImageLoader fresh = new ImageLoader(RuntimeEnvironment.getApplication());
		Bitmap fromDisk = fresh.loadBitmap(url, none);
		assertNotNull(fromDisk);
		assertNotSame(downloaded, fromDisk);
		assertEquals(480, fromDisk.getWidth());
		// The disk read is synchronous as well: none has not been called back by either load, so
		// its latch is still 1.
		assertEquals(1, none.done.getCount());

		Result missing = new Result();
		// The backend has no picture at this path, so the load returns null and then reports
		// onLoadFailed.
		assertNull(loader.loadBitmap(AppConfig.baseUrl + "/images/scenic/999/img.png", missing));
		assertTrue(missing.await().failed);
	}
}
