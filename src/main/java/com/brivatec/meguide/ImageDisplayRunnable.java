/*
 * Runs as a posted task after ImageDownloadThread finishes and updates ShakeActivity's
 * shakeImageContent view. With a null bitmap it shows a placeholder drawable in a box sized from
 * placeholderHeight and screenWidth; with a bitmap it shows the bitmap scaled to screen width.
 * Either way it then hides shakeImage, shows the content view and sets the title. It reaches every
 * view through the download thread's handler and reads sizes and the title from ShakeActivity's
 * static fields.
 */
package com.brivatec.meguide;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brivatec.cache.AppConfig;

final class ImageDisplayRunnable implements Runnable {
	/**
	 * Kept as the route to handler.activity, whose views this task changes.
	 */
	final ImageDownloadThread downloadThread;
	private final Bitmap bitmap;
	
	ImageDisplayRunnable(ImageDownloadThread t,Bitmap bm){
		this.downloadThread = t;
		this.bitmap = bm;
	}
	
	@Override
	public final void run() {
		// 线程加载获得图片数据后，在主线程中执行组件更新工作
		if (bitmap == null) {
			Log.d(ShakeActivity.logTag, " 图片为空！");
			// Placeholder path: height is placeholderHeight times scale and width is screenWidth
			// times scale.
			downloadThread.handler.activity.shakeImageContent.setImageResource(R.drawable.size_120_80);
			float scale = AppConfig.screenScale;
			int height = (int) (ShakeActivity.placeholderHeight * scale);
			// Both sizes are truncated to int; for example, placeholderHeight 80, screenWidth 320
			// and scale 1.5 give a 120 by 480 box.
			int width = (int) (scale * ShakeActivity.screenWidth);
			RelativeLayout.LayoutParams imageLayoutParams = (RelativeLayout.LayoutParams) downloadThread.handler.activity.shakeImageContent
					.getLayoutParams();
			imageLayoutParams.height = height;
			imageLayoutParams.width = width;
			downloadThread.handler.activity.shakeImageContent.setLayoutParams(imageLayoutParams);
			// The max height and width set next only take effect on an ImageView while
			// adjustViewBounds is true.
			downloadThread.handler.activity.shakeImageContent.setAdjustViewBounds(true);
			downloadThread.handler.activity.shakeImageContent
					.setMaxHeight(height);
			downloadThread.handler.activity.shakeImageContent.setMaxWidth(width);
		} else {
			int imageWidth, imageHeight;
			// 获得图片的大小
			imageHeight = bitmap.getHeight();
			imageWidth = bitmap.getWidth();

			// 放大倍率
			float scale = AppConfig.screenScale;
			// 计算显示比例并显示图片
			int screenWidth = ShakeActivity.screenWidth + 6;
			// Height keeps the bitmap's aspect ratio; for example, screenWidth 314 becomes 320
			// after the added 6, and a 400 by 300 bitmap at scale 1 gives height 300*320/400 = 240
			// and width 320.
			int height = (int) ((float) imageHeight * screenWidth / imageWidth * scale);
			int width = (int) (screenWidth * scale);
			RelativeLayout.LayoutParams imageLayoutParams = (RelativeLayout.LayoutParams) downloadThread.handler.activity.shakeImageContent
					.getLayoutParams();
			imageLayoutParams.height = height;
			imageLayoutParams.width = width;
			imageLayoutParams.setMargins(0, 0, 0, 0);
			downloadThread.handler.activity.shakeImageContent.setLayoutParams(imageLayoutParams);
			downloadThread.handler.activity.shakeImageContent
					.setImageBitmap(bitmap);
			downloadThread.handler.activity.shakeImageContent.setMaxHeight(height);
			downloadThread.handler.activity.shakeImageContent.setMaxWidth(width);
			// CENTER_CROP fills the computed box and crops whichever side overflows.
			downloadThread.handler.activity.shakeImageContent.setScaleType(ImageView.ScaleType.CENTER_CROP);

			Log.d(ShakeActivity.logTag, "贴成功了");
		}

		// 暂时隐藏原图片
		downloadThread.handler.activity.shakeImage.setVisibility(View.INVISIBLE);
		// Both branches reach this point, so the content view is shown even when it holds only the
		// placeholder.
		downloadThread.handler.activity.shakeImageContent.setVisibility(View.VISIBLE);
		// 设置文字标题
		if (ShakeActivity.shakeTitle != null) {
			// A null title leaves the previous title text in place.
			downloadThread.handler.activity.titleView.setText(ShakeActivity.shakeTitle);
		}
	}
}
