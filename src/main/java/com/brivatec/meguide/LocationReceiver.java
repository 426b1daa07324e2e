/*
 * Default LocationCallback that stores a delivered fix in BrivatecApp's shared fields. The current
 * latitude, longitude and time move into the cached fields, the new values replace them, and
 * locationReady is set. Both methods ignore null fixes and leave every field as it was.
 */
package com.brivatec.meguide;

import android.location.Location;
import android.util.Log;

import com.baidu.location.BDLocation;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

final class LocationReceiver implements LocationCallback {
    final BrivatecApp app;

    LocationReceiver(BrivatecApp app) {
        this.app = app;
    }

    public final void onLocation(Location location) {
        if (location != null) { // 成功定位
            // 成功拿到定位信息
            Log.d("gotLocation", "Location changed : Lat: " + location.getLatitude() + " Lng: "
                    + location.getLongitude());
            // The copy into the cached fields must come before the current fields are overwritten
            // below.
            BrivatecApp.cachedLatitude = BrivatecApp.currentLatitude; // 缓存上一次定位
            BrivatecApp.cachedLongitude = BrivatecApp.currentLongitude;
            BrivatecApp.cachedTime = BrivatecApp.lastLocationTime;
            BrivatecApp.currentLatitude = location.getLatitude(); 
            BrivatecApp.currentLongitude = location.getLongitude(); 
            // Epoch milliseconds from the platform fix convert directly to a Date.
            BrivatecApp.lastLocationTime = new Date(location.getTime()); 
            BrivatecApp.locationReady = true; 
        }
    }

    public final void onBaiduLocation(BDLocation location) {
        if (location != null) { // 成功定位
            // 成功拿到定位信息
            Log.d("gotLocation", "Location changed : Lat: " + location.getLatitude() + " Lng: "
                    + location.getLongitude());
            BrivatecApp.locationReady = true; 
            BrivatecApp.cachedLatitude = BrivatecApp.currentLatitude; // 缓存上一次定位
            BrivatecApp.cachedLongitude = BrivatecApp.currentLongitude;
            BrivatecApp.cachedTime = BrivatecApp.lastLocationTime;
            BrivatecApp.currentLatitude = location.getLatitude(); 
            BrivatecApp.currentLongitude = location.getLongitude(); 
            // The time string uses the same pattern as the BDLocation listener and the poll task,
            // parsed in the default time zone.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                // A null time keeps the previous lastLocationTime even though the coordinates
                // changed. An unparseable time sets it to null.
                if (location.getTime() != null) {
                    BrivatecApp.lastLocationTime = formatter.parse(location.getTime()); 
                }
            } catch (ParseException e) {
                e.printStackTrace();
                BrivatecApp.lastLocationTime = null; 
            }
        }
    }
}
