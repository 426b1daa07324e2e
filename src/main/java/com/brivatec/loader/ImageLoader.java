/*
 * A two-level image cache: a request checks an in-memory LRU of bitmaps, then files on disk, and
 * only on a miss queues a download on a shared pool of two threads. ImageFetchTask or
 * ImageDrawableTask does the download, writes the bitmap to disk, copies it to memory when enabled
 * and answers through the caller's callback. Cache hits are returned at once; misses return null
 * and are answered later.
 */
package com.brivatec.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;

import java.io.FileNotFoundException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {

    /**
     * Static, so building another ImageLoader replaces the cache that every instance reads.
     */
    private static android.support.v4.util.LruCache<String, Bitmap> memCache;
    private static ExecutorService threadPool = null;
    CacheFileUtils diskCache;
    /**
     * This only decides whether bitmaps are copied into memory; disk writes always happen.
     */
    boolean cacheInMemory = false;
    static String TAG = "AsyncImageLoaderWith2LevelCache";
    private boolean networkEnabled = true;

    /**
     * Handler() binds to the Looper of the constructing thread, so the loader must be built on a
     * thread that has one; drawable results are posted there.
     */
    final Handler uiHandler = new Handler();


    public ImageLoader(Context context) {
        int memClass = (int) Runtime.getRuntime().maxMemory();
        // Byte budget is an eighth of the heap limit, capped at 2 MiB: a 64 MiB heap gives 8 MiB,
        // cut to 2 MiB, while an 8 MiB heap gives 1 MiB.
        int cacheSize = (memClass / 8) < 1024 * 1024 * 2 ? memClass / 8 : 1024 * 1024 * 2;

        memCache = new ImageCache(this, cacheSize);

        diskCache = new CacheFileUtils(context);
        diskCache.setSubDir("/images");
    }


    private synchronized Bitmap getMemoryBitmap(String key) {
        return memCache.get(key);
    }


    private Bitmap getCachedBitmap(String name) {
        Bitmap bitmap = null;
        if (getMemoryBitmap(name) != null) {
            bitmap = getMemoryBitmap(name);
        } else if (diskCache.exists(name) && diskCache.fileLength(name) != 0) {
            bitmap = diskCache.loadBitmap(name);
            if (cacheInMemory) {
                saveToCache(name, bitmap);
            }
        } else {
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Get a singleton reference of the ExecutorService object used to download
     * images.
     */
    private static ExecutorService getExecutor() {
        if (threadPool == null) {
            // synchronize to make sure only one thread is initializing
            // the executor
            synchronized (ExecutorService.class) {
                if (threadPool == null) {
                    threadPool = Executors.newFixedThreadPool(2);
                }
            }
        }
        return threadPool;
    }

    /**
     * Returns null for every failure except FileNotFoundException, which is rethrown; decodeStream
     * also yields null for undecodable data, and the connection is closed in all cases.
     */
    static Bitmap downloadBitmap(String url) throws FileNotFoundException {
        HttpURLConnection urlConnection = null;
        URL uri = null;
        try {
            uri = new URL(url);
            urlConnection = (HttpURLConnection) uri.openConnection();
            urlConnection.setConnectTimeout(10000);
            urlConnection.setReadTimeout(10000);
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(false);
            return BitmapFactory.decodeStream(urlConnection
                    .getInputStream());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }


    public final Bitmap loadBitmap(String url, BitmapCallback callback) {
        if (url == null) {
            return null;
        }
        String key = url.replaceAll("[^\\w]", "");
        Bitmap bitmap = getCachedBitmap(key);
        if (bitmap != null) {
            return bitmap;
        } else {
            // No method here changes networkEnabled from true, so a miss always queues a fetch;
            // the callback never fires for cache hits.
            if (networkEnabled) {
                getExecutor().execute(new ImageFetchTask(this, url, key, callback));
            }

            return null;
        }
    }

    public final Drawable loadDrawable(final Integer pos, String url,
                                       final DrawableCallback callback) {
        if (url == null) {
            return null;
        }

        String key = url.replaceAll("[^\\w]", "");
        Bitmap bitmap = getCachedBitmap(key);
        if (bitmap != null) {
            Drawable dr = new BitmapDrawable(bitmap);
            Log.d(TAG, "缓存加载的" + url + ";POS:" + pos);
            return dr;
        } else {
            if (networkEnabled) {
                getExecutor().execute(
                        new ImageDrawableTask(this, url, pos, key, callback));
            }
            return null;
        }
    }

    public final void enableMemoryCache() {
        synchronized (ImageLoader.class) {
            cacheInMemory = true;
        }
    }


    /**
     * Stores only when the key is absent and the bitmap non-null, so an existing entry is never
     * replaced.
     */
    public final synchronized void saveToCache(String key, Bitmap bitmap) {
        if ((getMemoryBitmap(key) == null) && bitmap != null) {
            memCache.put(key, bitmap);
        }
    }
}
