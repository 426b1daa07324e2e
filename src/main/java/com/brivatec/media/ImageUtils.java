/*
 * Bitmap helpers plus static selection state shared across screens. cropCenterSquare scales a
 * bitmap so its shorter side equals side and cuts the centered square. decodeSampled decodes with
 * a power-of-two sample that keeps both sides at most 1000. compressToFile decodes with a sample
 * chosen from the height and writes the result as PNG, returning whether that worked.
 */
package com.brivatec.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Static state shared between screens; PhotoActivity copies bitmaps, paths and selectedCount from
 * here.
 */
public final class ImageUtils {

	public static int selectedCount = 0;
	public static boolean loadEnabled = true;
	public static List<Bitmap> bitmaps = new ArrayList<Bitmap>();
	public static List<String> paths = new ArrayList<String>();

	public static Bitmap cropCenterSquare(Bitmap bitmap, int side) {
		// Null input or a non-positive side gives null rather than an exception.
		if (bitmap == null || side <= 0)
			return null;
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		// Bitmaps not larger than the square on both sides are returned as they are
		if (width <= side || height <= side)
			return bitmap;

		// Length of the longer side once the shorter side is scaled to side, e.g. 800x600 with
		// side 300 gives 800*300/600 = 400, so the bitmap is scaled to 400x300 and cropped from
		// x=50, y=0.
		int cropEdge = Math.max(width, height) * side / Math.min(width, height);

		if (width > height) {
			width = cropEdge;
			height = side;
		} else {
			width = side;
			height = cropEdge;
		}

		try {
			Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
			bitmap = Bitmap.createBitmap(resizedBitmap, (width - side) / 2, (height - side) / 2, side,
					side);
			resizedBitmap.recycle();
			return bitmap;
		} catch (Exception e) {
			return null;
		}

	}

	public static Bitmap decodeSampled(String path) throws IOException {
		BufferedInputStream bins = new BufferedInputStream(new FileInputStream(new File(path)));
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(bins, null, opt);
		bins.close();

		int maxSize = 1000;
		int powerOfFraction = 0;
		int w = opt.outWidth;
		int h = opt.outHeight;
		// E.g. 3000x2000: shift 1 gives 1500, still above 1000, and shift 2 gives 750x500, so
		// inSampleSize is 4.
		while (w >> powerOfFraction > maxSize || h >> powerOfFraction > maxSize) {
			powerOfFraction++;
		}
		BufferedInputStream bins2 = new BufferedInputStream(new FileInputStream(new File(path)));
		opt.inSampleSize = (int) Math.pow(2.0D, powerOfFraction);
		opt.inJustDecodeBounds = false;

		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeStream(bins2, null, opt);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			bitmap = null;
		}
		bins2.close();
		return bitmap;
	}

	public static boolean compressToFile(String sourcePath, String outputPath) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(sourcePath, opts);
		opts.inJustDecodeBounds = false;
		float h = 800;
		// Integer division sets the sample, e.g. a height of 2000 gives 2000/800 = 2.5, truncated
		// to 2; heights under 800 give 0, which becomes 1.
		int heightScale = (int) (opts.outHeight / h);

		if (heightScale <= 0)
			heightScale = 1;
		opts.inSampleSize = heightScale;
		Bitmap bitmap;
		try {
			bitmap = BitmapFactory.decodeFile(sourcePath, opts);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		try {
			File file = new File(outputPath);
			file.createNewFile();
			FileOutputStream fileOutputStream = new FileOutputStream(file);
			// PNG is lossless, so Android ignores the quality value 80 here.
			if (bitmap.compress(Bitmap.CompressFormat.PNG, 80, fileOutputStream)) {
				fileOutputStream.flush();
				fileOutputStream.close();
			}
		} catch (Exception e) {

			e.printStackTrace();
			return false;
		}
		// The decoded copy is only needed for the write, so its pixel memory is released at once.
		bitmap.recycle();
		System.gc();
		return true;

	}

}
