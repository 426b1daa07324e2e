/*
 * Receives the chosen fix from either the platform location service or the BDLocation client.
 * LocationPollTask passes null to onLocation when neither source has one.
 */
package com.brivatec.meguide;

import android.location.Location;

import com.baidu.location.BDLocation;

public interface LocationCallback {
    /**
     * 拿到定位信息之后的回调函数
     * 
     * @param location 位置信息，没有定位时为 null
     */
    void onLocation(Location location);

    void onBaiduLocation(BDLocation location);
}
