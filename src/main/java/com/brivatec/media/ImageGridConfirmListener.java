/*
 * Finishes the picker by appending the grid's selected paths to the shared ImageUtils.paths,
 * skipping paths already there. No path is added once the list reaches AppConfig.maxSelectCount.
 * It then closes with RESULT_OK.
 */
package com.brivatec.media;

import android.app.Activity;
import android.view.View;

import com.brivatec.cache.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片列表的完成按钮监听器<br/>
 * 将选定的图片，加入ImageUtils.paths（全局列表，总选择图片数）<br/>
 * ImageUtils.paths最大元素数由AppConfig.maxSelectCount决定<br/>
 */
final class ImageGridConfirmListener implements View.OnClickListener {

    final ImageGridActivity activity;

    ImageGridConfirmListener(ImageGridActivity activity) {
        this.activity = activity;
    }

    /**
     * @param v 完成按钮
     */
    @Override
    public final void onClick(View v) {
        // Values come out of a HashMap, so they are added in the map's iteration order, not in the
        // order of the taps.
        List<String> selectedList = new ArrayList<String>();
        for (String path : activity.gridAdapter.selectedMap.values())
            selectedList.add(path);
        for (int i = 0; i < selectedList.size(); i++) {
            // The size is read again each round because adds grow the list. For example, with a
            // maximum of 4 and 3 paths already stored, only the first new path gets in.
            int size = ImageUtils.paths.size();
            int maxCount = AppConfig.maxSelectCount;
            if (size < maxCount) {
                if (!ImageUtils.paths.contains(selectedList.get(i)))
                    ImageUtils.paths.add(selectedList.get(i));
            }
        }
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
