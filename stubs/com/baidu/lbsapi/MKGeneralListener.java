// Stand-in for the Baidu lbsapi MKGeneralListener: told the result of the SDK key check (0 = granted).
package com.baidu.lbsapi;

public interface MKGeneralListener {
	void onGetPermissionState(int error);
}
