/*
 * Draws the view's bitmap drawable clipped to a circle. onDraw paints an opaque disc into an
 * offscreen ARGB bitmap the size of the source, then draws the source over it with SRC_IN so that
 * only pixels inside the disc remain, and finally scales that result to the view's bounds. If
 * there is no drawable, it falls back to the normal ImageView drawing. The single Paint is shared
 * by every draw and is reset after compositing, so the transfer mode does not carry over into the
 * final blit.
 */
package com.brivatec.meguide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircleImageView extends ImageView {

    private Paint paint;
    
    public CircleImageView(Context context) {
        super(context);
        paint = new Paint();
    }
    
    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
    }
    
    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint();
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        
        if (null != drawable) {
            // Only a BitmapDrawable is supported here, because the cast requires it.
            Bitmap bmp = ((BitmapDrawable)drawable).getBitmap();
            Bitmap target = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(target);
            Rect rect = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
            
            paint.setAntiAlias(true);
            c.drawARGB(0, 0, 0, 0);
            paint.setColor(0xFF424242);
            
            int width = bmp.getWidth();
            c.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                    | Paint.FILTER_BITMAP_FLAG));
            // The centre and radius both come from the width alone. For a 200x100 bitmap the disc
            // is centred at (100,100) with radius 100, so only its upper half falls inside the
            // bitmap.
            c.drawCircle(width/2, width/2, width/2, paint);
            
            // SRC_IN keeps source pixels only where the destination disc is opaque, which cuts the
            // bitmap to the circle.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            
            c.drawBitmap(bmp, rect, rect, paint);
            // Clears the xfermode, colour and anti-alias flag before the blit onto the view's
            // canvas.
            paint.reset();
            
            // Stretches the clipped bitmap to the full view size whatever the scaleType.
            canvas.drawBitmap(target, new Rect(0, 0, target.getWidth(),
                    target.getHeight()), new Rect(0, 0, getWidth(),
                    getHeight()), paint);
            
        }
        else
        {
            super.onDraw(canvas);
        }
    }
}
