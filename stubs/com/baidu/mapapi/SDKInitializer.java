// Stand-in for the Baidu map SDK's SDKInitializer: there is no native engine to load, so initialising succeeds.
package com.baidu.mapapi;

import android.content.Context;

public final class SDKInitializer {
	private SDKInitializer() {
	}

	public static void initialize(Context context) {
	}
}
