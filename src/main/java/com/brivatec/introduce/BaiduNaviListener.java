/*
 * Handles a tap on a scenic item's distance by starting Baidu Map navigation from the app's last
 * stored position to that scenic spot. The position indexes the shared
 * OfflineDataLoader.imageTasks list, which supplies both the destination coordinates and the
 * destination name.
 */
package com.brivatec.introduce;

import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.brivatec.cache.OfflineDataLoader;
import com.brivatec.meguide.BrivatecApp;

final class BaiduNaviListener implements ScenicDistanceListener {

    final MeGuideScenicListActivity activity;

    BaiduNaviListener(MeGuideScenicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDistanceClick(int position) {
        // The start is the location last stored in BrivatecApp, and the end is the tapped scenic's
        // coordinates.
        LatLng pt1 = new LatLng(BrivatecApp.currentLatitude, BrivatecApp.currentLongitude);
        // The same index is read three times, so position must be valid for imageTasks and must
        // match the order the list shows.
        LatLng pt2 = new LatLng(OfflineDataLoader.imageTasks.get(position).latitude, OfflineDataLoader.imageTasks.get(position).longitude);
        String scenicName = OfflineDataLoader.imageTasks.get(position).title;

        NaviParaOption para = new NaviParaOption().startPoint(pt1).startName("从这里开始").endPoint(pt2).endName(scenicName);
        try {
            BaiduMapNavigation.openBaiduMapNavi(para, activity);
        } catch (BaiduMapAppNotSupportNaviException e) {
            e.printStackTrace();
            Toast.makeText(activity.getApplicationContext(), "打开导航失败", Toast.LENGTH_SHORT).show();
        }
    }
}
