/*
 * An EditText that draws a 3-pixel black stroke along its bottom edge on top of its normal
 * content.
 */
package com.brivatec.meguide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

public class LineEditText extends EditText{
    
	private Paint paint;
	
	/**
	 * Only the layout-inflation constructor exists, so this view is meant to be created from XML.
	 */
	public LineEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
        paint=new Paint();
        paint.setStrokeWidth(3);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.BLACK);
    }
	  
	@Override
    public void onDraw(Canvas canvas) {
        // After the normal drawing, the line is drawn at y = height - 1, the last pixel row, so it
        // stays inside the view.
        super.onDraw(canvas);
          
        //沿当前EditText的底边画一条横线
        canvas.drawLine(0,  this.getHeight() - 1, this.getWidth() - 1, this.getHeight() - 1, paint);
    }
	
}
