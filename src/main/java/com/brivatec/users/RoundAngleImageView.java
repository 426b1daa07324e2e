/*
 * An ImageView that draws with rounded corners. draw renders the normal view into an offscreen
 * ARGB bitmap and erases the region outside a quarter-ellipse at each of the four corners. It then
 * copies the bitmap to the real canvas. Radii come from the roundWidth and roundHeight attributes;
 * without attributes they are 30 scaled by display density.
 */
package com.brivatec.users;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.brivatec.meguide.R;

public class RoundAngleImageView extends ImageView {
	private int cornerRadiusX = 30;
	private int cornerRadiusY = 30;
	private Paint cornerPaint;
	private Paint bitmapPaint;

	public RoundAngleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(context, attrs);
        
	}

	public RoundAngleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initAttributes(context, attrs);
	}

	private void initAttributes(Context context, AttributeSet attrs){
		if (attrs != null){
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.attrsTab, 0, 0);
			// Values are in pixels; when an attribute is absent, the unscaled default of 30
			// remains.
			cornerRadiusX = a.getDimensionPixelSize(R.styleable.attrsTab_roundWidth, cornerRadiusX);
			cornerRadiusY = a.getDimensionPixelSize(R.styleable.attrsTab_roundHeight, cornerRadiusY);
		}else{
			float density = context.getResources().getDisplayMetrics().density;
			// Example: at density 2.0 the radius becomes 60 px; at 1.5 it becomes 45.
			cornerRadiusX = (int) (cornerRadiusX * density);
			cornerRadiusY = (int) (cornerRadiusY * density);
		}
		
        cornerPaint = new Paint();  
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setAntiAlias(true);  
        // DST_OUT clears destination pixels wherever this opaque paint draws, so the corners
        // become transparent rather than white.
        cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        
        bitmapPaint = new Paint();
        bitmapPaint.setXfermode(null);
	}
	
	@Override
	public void draw(Canvas canvas) {
		// createBitmap rejects a zero width or height, so this needs a laid-out view of non-zero
		// size.
		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
	    Canvas drawCanvas = new Canvas(bitmap);  
	    // The view draws offscreen so the corners can be erased from its own pixels before
	    // anything reaches the screen.
	    super.draw(drawCanvas);
		
		Path cornerPath = new Path();
		RectF rect;
		
		// 左上角
		cornerPath.moveTo(0, cornerRadiusY);
		cornerPath.lineTo(0, 0);
		cornerPath.lineTo(cornerRadiusX, 0);
		rect = new RectF(0, 0, cornerRadiusX * 2, cornerRadiusY * 2);
		// Example with radius 30: the path runs (0,30) to (0,0) to (30,0), then arcs on the 60x60
		// oval back to (0,30), enclosing only the area outside the curve.
		cornerPath.arcTo(rect, -90f, -90f);
		cornerPath.close();
		drawCanvas.drawPath(cornerPath, cornerPaint);

		// 右上角
		cornerPath = new Path();
		cornerPath.moveTo(getWidth(), cornerRadiusY);
		cornerPath.lineTo(getWidth(), 0);
		cornerPath.lineTo(getWidth() - cornerRadiusX, 0);
		rect = new RectF(getWidth() - cornerRadiusX * 2, 0,
				getWidth(), 0 + cornerRadiusY * 2);
		// Each arc starts where the last line ended, so no extra segment is added, and it ends at
		// the path's starting point.
		cornerPath.arcTo(rect, -90f, 90f);
		cornerPath.close();
		drawCanvas.drawPath(cornerPath, cornerPaint);
		
		// 左下角
		cornerPath = new Path();
		cornerPath.moveTo(0, getHeight() - cornerRadiusY);
		cornerPath.lineTo(0, getHeight());
		cornerPath.lineTo(cornerRadiusX, getHeight());
		rect = new RectF(0, getHeight() - cornerRadiusY * 2, 0 + cornerRadiusX * 2,
				getHeight());
		cornerPath.arcTo(rect, 90f, 90f);
		cornerPath.close();
		drawCanvas.drawPath(cornerPath, cornerPaint);

		// 右下角
		cornerPath = new Path();
		cornerPath.moveTo(getWidth() - cornerRadiusX, getHeight());
		cornerPath.lineTo(getWidth(), getHeight());
		cornerPath.lineTo(getWidth(), getHeight() - cornerRadiusY);
		rect = new RectF(getWidth() - cornerRadiusX * 2, getHeight() - cornerRadiusY * 2,
				getWidth(), getHeight());
		cornerPath.arcTo(rect, 0f, 90f);
		cornerPath.close();
		drawCanvas.drawPath(cornerPath, cornerPaint);
		
		// bitmapPaint has no transfer mode, so the erased corners stay transparent and show what
		// lies beneath.
		canvas.drawBitmap(bitmap, 0, 0,bitmapPaint);
	    // Freed right away, since every draw makes a new bitmap.
	    bitmap.recycle();
	}

}
