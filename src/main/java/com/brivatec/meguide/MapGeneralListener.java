/*
 * Receives the map SDK's key permission check and ignores the error code it reports.
 */
package com.brivatec.meguide;

import com.baidu.lbsapi.MKGeneralListener;

/***************************************
 * 百度地图的KEY验证监听器，只是用来获取KEY的合法性
 *
 */
public final class MapGeneralListener implements MKGeneralListener {
    public final void onGetPermissionState(int iError) {
    }
}
