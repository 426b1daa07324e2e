/*
 * Handles asynchronous fixes from the BDLocation client. A qualifying fix that moved far enough
 * from BrivatecApp's current position is processed in order: the current coordinates and time move
 * into the cached fields, and the new fix replaces them. It then cancels the app's pending timer,
 * appends a record to a text log on external storage, notifies the scenic handler, and removes the
 * platform location manager's listener. A fix that is too close only clears locationReady, so the
 * stored position stays as it was.
 */
package com.brivatec.meguide;

import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.brivatec.cache.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public final class BaiduLocationListener implements BDLocationListener {

    final BrivatecApp app;

    public BaiduLocationListener(BrivatecApp app) {
        this.app = app;
    }

    /**
     * Only results whose getLocType() equals 61 are handled. Any other type, or a null location,
     * leaves every shared field unchanged, including locationReady.
     */
    public final void onReceiveLocation(BDLocation location) {
        // 异步返回的定位结果
        if (location != null && location.getLocType() == 61) {
            double bdLatitude = location.getLatitude(); // 获取纬度信息
            double bdLongitude = location.getLongitude(); // 获取经度信息
            // The arguments go longitude first, then latitude: the new fix first, then the stored
            // one. A distance below 10.0 counts as no movement.
            if (AppConfig.getDistance(bdLongitude,
                    bdLatitude, BrivatecApp.currentLongitude, BrivatecApp.currentLatitude) < 10.0d) {
                // 小于10米不考虑
                BrivatecApp.locationReady = false;
            } else {
                BrivatecApp.locationReady = true;
                // The previous position has to be copied into the cached fields before the current
                // fields are overwritten a few lines down, or the old values are lost.
                BrivatecApp.cachedLatitude = BrivatecApp.currentLatitude;
                BrivatecApp.cachedLongitude = BrivatecApp.currentLongitude;
                BrivatecApp.cachedTime = BrivatecApp.lastLocationTime;
                BrivatecApp.currentLatitude = location.getLatitude();
                BrivatecApp.currentLongitude = location.getLongitude();
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    // The BDLocation time string is parsed with the pattern above in the default
                    // time zone. If it does not match, lastLocationTime becomes null rather than
                    // keeping the previous time.
                    BrivatecApp.lastLocationTime = formatter.parse(location.getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                    BrivatecApp.lastLocationTime = null;
                }
                Log.d("BAIDU MAP",
                        "GPS Location changed : Lat: " + location.getLatitude() + " Lng: "
                                + location.getLongitude());
                // 已经拿到定位，取消定时器
                if (BrivatecApp.enabled && app.timer != null) {
                    // Cancelling is followed by clearTimer. Both happen only when enabled is set
                    // and a timer exists.
                    app.timer.cancel();
                    BrivatecApp.clearTimer(app);
                }

                // 记录所有的定位结果并保存在本地文件
                String filePathBase = Environment.getExternalStorageDirectory().getPath();
                String filePath = filePathBase + File.separator + "brivatec" + File.separator
                        + "record" + File.separator + "my_location.txt";
                File file = new File(filePath);
                FileOutputStream outputStream = null;
                OutputStreamWriter streamWriter = null;
                boolean isNewFile = false;
                try {
                    // The header is written only when this call created the file, and the
                    // append-mode stream puts later fixes below existing entries. If the
                    // brivatec/record directory is missing, createNewFile throws IOException and
                    // this fix gets no log entry.
                    if (!file.exists()) {
                        file.createNewFile();
                        isNewFile = true;
                    }
                    outputStream = new FileOutputStream(file, true);
                    streamWriter = new OutputStreamWriter(outputStream);
                    if (isNewFile) {
                        streamWriter.write("this is gps location record:\n\n");
                        outputStream.flush();
                    }
                    // Each record holds latitude, longitude and the raw time string, plus the
                    // address only when getAddrStr() is non-null, and ends with a blank line.
                    streamWriter.write("latitude = " + BrivatecApp.currentLatitude);
                    streamWriter.write(",longitude = " + BrivatecApp.currentLongitude);
                    streamWriter.write(",time = " + location.getTime());
                    if (location.getAddrStr() != null) {
                        streamWriter.write(",address = " + location.getAddrStr());
                    }
                    streamWriter.write("\n\n");
                    outputStream.flush();
                    streamWriter.close();
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Without a scenicObject handler no message is sent. Otherwise the bundle carries
                // cmd 50 and IntroListIndex -100 to that handler.
                if (BrivatecApp.scenicObject != null) {
                    final Message message = BrivatecApp.scenicObject.obtainMessage();
                    final Bundle bundle = new Bundle();
                    // 通知已定位到新的位置
                    bundle.putInt("cmd", 50);
                    bundle.putInt("IntroListIndex", -100);
                    message.setData(bundle);
                    message.sendToTarget();
                }
                // This runs for every accepted fix and removes app.locationListener from
                // app.locationManager, even though this listener itself stays registered with its
                // own client.
                app.locationManager.removeUpdates(app.locationListener);
            }
        }
    }

}
