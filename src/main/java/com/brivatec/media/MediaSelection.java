/*
 * Process-wide static store of committed picks shared across screens. GridDoneListener fills
 * selectedPaths and selectedThumbnails in parallel, and GridCheckListener counts selectedPaths
 * toward the cap.
 */
package com.brivatec.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * MediaSelection
 */
public final class MediaSelection {
	
	public static int selectedCount = 0;
	public static boolean enabled = true;
	public static List<Bitmap> bitmaps = new ArrayList<Bitmap>();
	public static List<String> titles = new ArrayList<String>();
	public static List<String> selectedPaths = new ArrayList<String>();  //用来存放选中的文件路径
	public static List<String> selectedThumbnails = new ArrayList<String>();  //用来存放选中文件的缩略图路径
	
	public static Bitmap decodeFile(final String path) throws IOException {
		
		return BitmapFactory.decodeFile(path);
		
	}
	
	
}
