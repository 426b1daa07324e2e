// Stand-in for the iFlyTek speech SDK's InitListener: told when an engine is ready (0 = success).
package com.iflytek.cloud;

public interface InitListener {
	void onInit(int code);
}
