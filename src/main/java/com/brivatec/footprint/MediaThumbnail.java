/*
 * Pairs a thumbnail's file path with its bitmap. Both start null, and the scan listeners skip any
 * entry whose path stays null.
 */
package com.brivatec.footprint;

import android.graphics.Bitmap;

public final class MediaThumbnail {
	public String path;
	public Bitmap thumbnail;
	final MeGuideFootprintEditActivity activity;

	public MediaThumbnail(MeGuideFootprintEditActivity activity) {
		this.activity = activity;
		this.path = null;
		this.thumbnail = null;
		
	}
}
