/*
 * Receives ImageFetchTask results: the decoded bitmap, or a bare failure signal.
 */
package com.brivatec.loader;

import android.graphics.Bitmap;

public interface BitmapCallback {
    public void onLoadSucceeded(Bitmap bitmap);

    public void onLoadFailed();
}
