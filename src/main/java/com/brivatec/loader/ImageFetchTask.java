/*
 * Downloads one image for loadBitmap on a pool thread, saves it to disk and, when enabled, to
 * memory, then reports through the BitmapCallback.
 */
package com.brivatec.loader;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Runnable为网络下载的任务
 */
final class ImageFetchTask implements Runnable {
    final ImageLoader owner;
    private final String url;
    private final String cacheKey;
    private final BitmapCallback callback;

    /*package*/
    ImageFetchTask(ImageLoader loader, String url, String key,
                   BitmapCallback callback) {
        super();
        this.owner = loader;
        this.url = url;
        this.cacheKey = key;
        this.callback = callback;
    }

    @Override
    public final void run() {
        Bitmap bitmap = null;
        try {
            // Only FileNotFoundException reaches this catch; other download errors already come
            // back as null.
            bitmap = ImageLoader.downloadBitmap(url);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }
        if (bitmap != null) {
            Log.d(ImageLoader.TAG, "成功在网上加载的" + bitmap);
            try {
                owner.diskCache.saveBitmap(cacheKey, bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (owner.cacheInMemory) {
                owner.saveToCache(cacheKey, bitmap);
            }
            // Both callbacks run on the pool thread and no handler is involved, unlike the
            // drawable path, so callers must move to the UI thread themselves before touching
            // views.
            callback.onLoadSucceeded(bitmap);
        } else {
            Log.d(ImageLoader.TAG, "网上加载的" + bitmap + "失败!!!");
            callback.onLoadFailed();
        }
    }

}
