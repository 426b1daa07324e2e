/*
 * Timer task that reads the last known fixes from the BDLocation client and the platform network
 * provider, picks one, and hands it to app.locationListenerHelper. When only one source has a fix,
 * that fix is delivered and locationReady is set. When both do, the one with the later timestamp
 * wins.
 */
package com.brivatec.meguide;

import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import com.baidu.location.BDLocation;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimerTask;

final class LocationPollTask extends TimerTask {
    final BrivatecApp app;

    LocationPollTask(BrivatecApp app) {
        this.app = app;

    }

    public final void run() {
        Log.d("TimerTask GPS", "run");
        BDLocation cachedLocation = null;
        // The BDLocation client is queried only when gpsEnabled is set, and the network provider
        // only when networkEnabled is set.
        if (app.gpsEnabled) {
            cachedLocation = app.locationClient.getLastKnownLocation();
        }

        Location lastAvailable = null;
        if (app.networkEnabled) {
            lastAvailable = app.locationManager
                    .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            // A cached network fix counts as success, so the live network listener is removed even
            // if the BDLocation fix is chosen below.
            if (lastAvailable != null) {
                // 成功拿到定位信息
                app.locationManager.removeUpdates(app.locationListener);
            }
        }
        if (cachedLocation == null) {
            // With no fix from either source, onLocation(null) is called and locationReady is left
            // unchanged.
            if (lastAvailable == null) {
                // 没有可用的定位信息
                app.locationListenerHelper.onLocation(null);
            } else {
                app.locationListenerHelper.onLocation(lastAvailable);
                BrivatecApp.locationReady = true;
            }
        } else {
            if (lastAvailable == null) {
                app.locationListenerHelper.onBaiduLocation(cachedLocation);
                BrivatecApp.locationReady = true;
            } else {
                // 两种定位都有时取较新的一个
                String bdDate = cachedLocation.getTime();
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    // A BDLocation fix without a time string ends the run with no callback and no
                    // change to locationReady.
                    if (bdDate != null) {
                        // after() is strict, so equal times go to the network fix. For example, a
                        // network fix one second newer than the parsed BDLocation time is
                        // delivered through onLocation.
                        if (formatter.parse(bdDate).after(new Date(lastAvailable.getTime()))) {
                            app.locationListenerHelper.onBaiduLocation(cachedLocation);
                        } else {
                            app.locationListenerHelper.onLocation(lastAvailable);
                        }
                        BrivatecApp.locationReady = true;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    // An unparseable time means neither fix is delivered and locationReady is
                    // cleared.
                    BrivatecApp.locationReady = false;
                }
            }
        }
    }

}
