package com.brivatec.scenic_introduce;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivatec.cache.AppConfig;
import com.brivatec.meguide.R;

/**
 * Card with a scenic image and intro text. Both views are bound in onFinishInflate (which the
 * one-argument constructor calls itself), so the setters need inflation to have finished.
 */
public class MeGuideScenicIntroduceCardView extends LinearLayout {
	private Context context = null;

	private static String logTag = "MeGuideScenicIntroduceCardView";

	private TextView introText = null;
	private ImageView introImage = null;
	
	//限制图片最大宽度为300
	private static int maxImageWidth = 300;
	
	public MeGuideScenicIntroduceCardView(Context context,AttributeSet attrs) {
		super(context, attrs);
		
		//参数传递
		this.context = context;
		
		//视图绑定
		LayoutInflater.from(this.context).inflate(R.layout.scenic_introduce_card_view, this, true);	
	}
	public MeGuideScenicIntroduceCardView(Context context) {
		super(context);
		
		//参数传递
		this.context = context;
		
		//视图绑定
		LayoutInflater.from(this.context).inflate(R.layout.scenic_introduce_card_view, this, true);		
		// Built in code, no inflater calls onFinishInflate, so the views are bound here.
		onFinishInflate();
	}
	
	/** 设置卡片左侧图片 */
	public final void setImage(Bitmap bitmap){
		if(bitmap == null)
		{
			Log.d(logTag, "图片为空！");
			// Placeholder box is 16:9 at maxImageWidth times density. For example, density 2
			// gives 600 wide and 337 high.
			introImage.setImageResource(R.drawable.size_120_80);
			//设定父视图控制大小
			float scale = AppConfig.density;
			//16:9
			int height = (int) ((float)maxImageWidth*9.0f / 16.0f * scale);
			int width = (int) ((float)maxImageWidth * (scale));

			// The cast requires the image's parent to be a LinearLayout.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)introImage.getLayoutParams();
			params.height = height;
			params.width = width;
			params.gravity = Gravity.CENTER_HORIZONTAL;
			introImage.setLayoutParams(params);
			
			//设定自身约束
			introImage.setAdjustViewBounds(true);
			introImage.setMaxHeight(height);
			introImage.setMaxWidth(width);
		}
		else
		{
			int bitmapHeight = bitmap.getHeight();
			int bitmapWidth = bitmap.getWidth();
			
			//设定父视图控制大小
			float scale = AppConfig.density;
			// Keeps the bitmap's aspect ratio at a width of maxImageWidth times scale. For
			// example, a 400x300 bitmap with scale 1.5 gives 450x337.
			int height = (int) ((float)bitmapHeight * maxImageWidth / bitmapWidth * scale);
			int width = (int) ((float)maxImageWidth * (scale));

			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)introImage.getLayoutParams();
			params.height = height;
			params.width = width;
			params.gravity = Gravity.CENTER_HORIZONTAL;
			introImage.setLayoutParams(params);

			introImage.setImageBitmap(bitmap);

			//设定自身约束
			introImage.setAdjustViewBounds(true);
			introImage.setMaxHeight(height);
			introImage.setMaxWidth(width);

			Log.d(logTag,"贴成功了");
		}
	}
	
	public final void setIntroText(String text){
		// The leading spaces act as a first-line indent. The text is clipped to four lines.
		introText.setText("        " + text);
		introText.setMaxLines(4);
	}
	
	@Override
	protected void onFinishInflate(){
		super.onFinishInflate();
		introText = (TextView)findViewById(R.id.scenic_introduce_text);
		introText.setMaxLines(4);
		introImage = (ImageView)findViewById(R.id.scenic_introduce_img);
	}
}
