/*
 * Receives the result of loading the recommendation image and applies it to the
 * recommend_scenic_img view inside activity.recommendView. A failure shows a fixed placeholder and
 * a null drawable shrinks the view. A real drawable is shown scaled to a maximum width of 320
 * times the density. The position argument is only logged.
 */
package com.brivatec.meguide;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brivatec.cache.AppConfig;
import com.brivatec.loader.DrawableCallback;

/**
 * 推荐图片异步加载回调类
 *
 */
final class RecommendImageCallback implements DrawableCallback {

    final MeGuideQuestionListActivity activity;

    RecommendImageCallback(MeGuideQuestionListActivity activity) {
        this.activity = activity;
    }

    /**
     * 加载失败
     */
    public void onLoadFailed(Integer position) {
        ImageView iv = (ImageView) activity.recommendView
                .findViewById(R.id.recommend_scenic_img);
        iv.setImageResource(R.drawable.size_120_80);
        Log.d(MeGuideQuestionListActivity.TAG, "没贴成功");
    }

    /**
     * 加载成功
     */
    public void onLoadSucceeded(Integer position, Drawable drawable) {
        if (drawable == null) {
            ImageView iv = (ImageView) activity.recommendView
                    .findViewById(R.id.recommend_scenic_img);
            // LayoutParams sizes are in pixels, so the view becomes 10 by 10 pixels at any
            // density.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(10, 10);
            iv.setLayoutParams(lp);
            Log.d(MeGuideQuestionListActivity.TAG, "图片为空");
        } else {
            Log.d(MeGuideQuestionListActivity.TAG,
                    "正在贴  RecommendScenicView pos = " + position);
            ImageView iv = (ImageView) activity.recommendView
                    .findViewById(R.id.recommend_scenic_img);

            int mHeight = drawable.getMinimumHeight();
            int mWidth = drawable.getMinimumWidth();

            float density = AppConfig.density;
            iv.setImageDrawable(drawable);
            iv.setAdjustViewBounds(true);
            // The height keeps the image's aspect ratio at width 320. For example, a 240 by 160
            // drawable at density 2.0 gives 160 × 320 / 240 × 2.0 ≈ 426 pixels high and 640 wide.
            // These maximums apply only because setAdjustViewBounds(true) is set.
            iv.setMaxHeight((int) (mHeight * 320f / mWidth * density));
            iv.setMaxWidth((int) (320f * density));
            Log.d(MeGuideQuestionListActivity.TAG, "贴成功了");
        }
    }

}
