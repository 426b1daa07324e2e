/*
 * View that draws its bitmap at the top-left corner or, while bitmap is null, a gray prompt text
 * at (10, 30) in size 20, then lets View draw its own content.
 */
package com.brivatec.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ValidateImageView extends View {
	private String tag = "ValidateImageView";
	private Paint paint;
	private String[] codes = null;
	private Bitmap bitmap = null;

	public ValidateImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
	}

	@Override
	public void draw(Canvas canvas) {
		if (this.bitmap != null) {
			canvas.drawBitmap(this.bitmap, 0, 0, this.paint);
		} else {
			// Opaque gray in ARGB form; the same paint object keeps this color and size
			// afterwards.
			final int color = 0xFF888888;
			this.paint.setColor(color);
			this.paint.setTextSize(20);
			String text = "点击换一换";
			canvas.drawText(text, 10, 30, this.paint);
		}

		super.draw(canvas);
	}

}
