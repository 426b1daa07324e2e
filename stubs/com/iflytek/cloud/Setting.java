// Stand-in for the iFlyTek speech SDK's Setting: whether the SDK logs to logcat (it logs nothing here).
package com.iflytek.cloud;

public final class Setting {
	private Setting() {
	}

	public static void showLogcat(boolean show) {
	}
}
