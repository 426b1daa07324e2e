/*
 * An ImageView that draws a circular download gauge over its image: a filled disc, a full
 * background ring, a progress arc starting at the top, the percentage in the middle and a status
 * line below. Sizes and colors are read once in the constructor from the
 * StyleableIds.attrsCarousel attributes, and the constructor also prepares every paint.
 * setProgress stores the value and asks for a redraw, and onDraw recomputes the center from the
 * current size on each pass.
 */
package com.brivatec.introduce;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.brivatec.meguide.StyleableIds;

public class ProgressView extends ImageView {
  private Paint fillPaint;
  private Paint ringPaint;
  private Paint progressPaint;
  private Paint textPaint;
  private Paint tipPaint; 
  
  private float radius;
  private float strokeWidth;
  private float arcRadius;
  
  private int centerX;
  private int centerY;
  
  private int fillColor;
  private int progressColor;
  private int ringColor;
  
  /**
   * With a maximum of 100, progress is read as a percentage.
   */
  private int maxProgress = 100;
  
  private int progress;
  private String loadingText = "下载中...";
  private String doneText = "完成";
  private float textWidth;
  private float tipWidth;
  private float textLineHeight;
  
  private int borderColor;

	public void setProgress(int value)
	{
	  progress = value;
	  // postInvalidate queues a redraw and can be called from any thread.
	  this.postInvalidate();
	}
	  
  public ProgressView(Context context, AttributeSet attrs) {
    super(context, attrs);
    
    // Indices 0 to 5 are read into radius, stroke width, fill, progress, ring and border colors,
    // each with a default when the attribute is absent.
    TypedArray b = context.obtainStyledAttributes(attrs, StyleableIds.attrsCarousel, 0, 0);
    borderColor = b.getColor(5, 0xffffffff);
    radius = b.getDimension(0, 200f);
    fillColor = b.getColor(2, 0xffffffff);
    progressColor = b.getColor(3, 0xffffffff);
    strokeWidth = b.getDimension(1, 10f);
    ringColor = b.getColor(4, 0xcccccccc);
    // The arc runs through the middle of the stroke; for example, radius 200 and stroke 10 give
    // 205, so the stroke covers 200 to 210 and hugs the disc.
    arcRadius = radius + strokeWidth / 2;
    b.recycle();
    

	// 外圆颜色 -----------
	fillPaint = new Paint();
	fillPaint.setAntiAlias(true);
	fillPaint.setColor(fillColor);
	fillPaint.setStyle(Paint.Style.FILL);
	
	progressPaint = new Paint();
	progressPaint.setAntiAlias(true);
	progressPaint.setColor(progressColor);
	progressPaint.setStyle(Paint.Style.STROKE);
	progressPaint.setStrokeWidth(strokeWidth);

	ringPaint = new Paint();
	ringPaint.setAntiAlias(true);
	ringPaint.setColor(ringColor);
	ringPaint.setStyle(Paint.Style.STROKE);
	ringPaint.setStrokeWidth(strokeWidth);
	
	textPaint = new Paint();
	textPaint.setAntiAlias(true);
	textPaint.setStyle(Paint.Style.FILL);
	textPaint.setARGB(0xff, 0xff, 0xff, 0xff);
	// The text size is a third of the radius, about 66.7 for a radius of 200.
	textPaint.setTextSize(radius / 3);
	// The line height, descent minus ascent rounded up, positions both text lines in onDraw.
	Paint.FontMetrics fm = textPaint.getFontMetrics();
	
	//测量数字和百分号的高度
	textLineHeight = (int) Math.ceil(fm.descent - fm.ascent);
	
	tipPaint = new Paint();
	tipPaint.setAntiAlias(true);
	tipPaint.setStyle(Paint.Style.FILL);
	tipPaint.setColor(fillColor);
	tipPaint.setTextSize(radius / 3);

	}
  
  
@Override
protected void onDraw(Canvas canvas) {
	super.onDraw(canvas);
	canvas.drawColor(Color.TRANSPARENT);
	centerX = this.getWidth() / 2;
	centerY = this.getHeight() / 2;
	//首先画圆
	canvas.drawCircle(centerX, centerY, radius, fillPaint);
	//----------------------------------------
	//计算相关画Arc的参数
	RectF oval = new RectF();
	oval.top = centerY - arcRadius;
	oval.left = centerX - arcRadius;
	oval.right = centerX + arcRadius;
	oval.bottom = centerY + arcRadius;
	//画进度条外圈
	canvas.drawArc(oval, 0, 360, false, ringPaint);
	// At 0, neither the arc nor the percentage is drawn; only the disc, the ring and the status
	// text appear.
	if(progress > 0)
	{
		//画进度条
		float curProgress = (float)progress / (float)maxProgress;
		// -90 starts at twelve o'clock; for example, progress 40 sweeps 0.4 × 360 = 144 degrees
		// clockwise.
		canvas.drawArc(oval, -90, curProgress * 360, false, progressPaint);
		//画进度百分比
		String percent = new StringBuilder(String.valueOf(progress)).append(" %").toString();
		textWidth = textPaint.measureText(percent, 0, percent.length());
		
		// The text is shifted left by half its measured width, and its baseline sits a quarter
		// line below center so the digits look centered.
		canvas.drawText(percent, (centerX - textWidth / 2), centerY + textLineHeight / 4, textPaint);
	}
	
	//画文字，如果完成了，画完成，否则画下载中
	tipWidth = tipPaint.measureText(loadingText);
	// Only a value exactly equal to maxProgress shows the done text; every other value shows the
	// loading text, two lines below center.
	if(progress == maxProgress)
	{
		canvas.drawText(doneText, (centerX - textWidth / 2), centerY + textLineHeight * 2, textPaint);
	}
	else
	{
		canvas.drawText(loadingText, (centerX - tipWidth / 2), centerY + textLineHeight * 2, textPaint);
	}
}

}
