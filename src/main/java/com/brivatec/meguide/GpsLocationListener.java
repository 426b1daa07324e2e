/*
 * Platform LocationListener that writes a usable fix into BrivatecApp's shared position fields and
 * then unregisters itself. While BrivatecApp.positioning is true, every callback only clears
 * locationReady. Otherwise a fix cancels the pending timer, moves the current values into the
 * cached ones, stores the new values and marks the location ready. Provider and status callbacks
 * do nothing.
 */
package com.brivatec.meguide;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.Log;

import java.util.Date;

final class GpsLocationListener implements LocationListener {
    final BrivatecApp app;

    GpsLocationListener(BrivatecApp app) {
        this.app = app;
    }

    /**
     * 位置改变时的回调
     */
    public final void onLocationChanged(Location location) {
        // A set positioning flag takes precedence: even a valid fix is dropped and readiness is
        // cleared.
        if (BrivatecApp.positioning) {
            BrivatecApp.locationReady = false;
        } else {
            if (location != null) {
                // 已经拿到定位，取消定时器
                if (BrivatecApp.enabled && app.timer != null) {
                    app.timer.cancel();
                    BrivatecApp.clearTimer(app);
                }
                // 成功拿到定位则取消Update，避免多次调用
                app.locationManager.removeUpdates(this);
                Log.d("NetWork", "Location changed : Lat: " + location.getLatitude() + " Lng: "
                        + location.getLongitude());
                BrivatecApp.cachedLatitude = BrivatecApp.currentLatitude;
                BrivatecApp.cachedLongitude = BrivatecApp.currentLongitude;
                BrivatecApp.cachedTime = BrivatecApp.lastLocationTime;

                BrivatecApp.currentLatitude = location.getLatitude();
                BrivatecApp.currentLongitude = location.getLongitude();
                // Location.getTime() is in epoch milliseconds, so the Date is built directly,
                // without the string parsing the BDLocation path needs.
                BrivatecApp.lastLocationTime = new Date(location.getTime());
                BrivatecApp.locationReady = true;
            } else {
                BrivatecApp.locationReady = false;
            }
        }
    }

    public final void onProviderDisabled(String provider) {
    }

    public final void onProviderEnabled(String provider) {
    }

    public final void onStatusChanged(String provider, int status,
                                Bundle extras) {
    }
}
