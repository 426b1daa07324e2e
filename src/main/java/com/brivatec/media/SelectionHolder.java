/*
 * Process-wide static selection state shared across activities. AudioGridDoneListener appends to
 * selectedPaths and selectedTypes together, so equal indexes pair a path with its type.
 * AudioGridCheckListener counts selectedPaths toward the selection cap.
 */
package com.brivatec.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class SelectionHolder {
	
	public static int selectedCount = 0;
	public static boolean enabled = true;
	
	public static List<Bitmap> bitmaps = new ArrayList<Bitmap>();
	
	public static List<String> titles = new ArrayList<String>();
	
	public static List<String> selectedPaths = new ArrayList<String>();
	public static List<String> selectedTypes = new ArrayList<String>();

	/**
	 * Returns BitmapFactory.decodeFile's result, which is null when the file cannot be decoded.
	 */
	public static Bitmap decodeBitmap(String path) throws IOException {
		return BitmapFactory.decodeFile(path);
	}
}
