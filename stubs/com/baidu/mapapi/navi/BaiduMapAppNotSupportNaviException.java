// Stand-in for the Baidu navigation SDK's BaiduMapAppNotSupportNaviException: the Baidu Map app that would navigate is missing.
package com.baidu.mapapi.navi;

public class BaiduMapAppNotSupportNaviException extends Exception {
	public BaiduMapAppNotSupportNaviException(String message) {
		super(message);
	}
}
