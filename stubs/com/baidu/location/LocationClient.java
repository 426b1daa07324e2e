// Stand-in for the Baidu location SDK's LocationClient (a device's positioning): the position is the
// BDLocation last given to setLocation (by the app's caller or a test). A started client delivers it to
// its listeners when it starts and whenever a new one is set, through the main Looper like the SDK.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class LocationClient {
	private static final List<LocationClient> started = new ArrayList<LocationClient>();
	private static BDLocation current;

	private final Handler main = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();

	public LocationClient(Context context) {
	}

	/** The device's position from now on; started clients deliver it. */
	public static synchronized void setLocation(BDLocation location) {
		current = location;
		for (LocationClient client : started) {
			client.deliver(location);
		}
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		synchronized (LocationClient.class) {
			if (!started.contains(this)) {
				started.add(this);
			}
			deliver(current);
		}
	}

	public void stop() {
		synchronized (LocationClient.class) {
			started.remove(this);
		}
	}

	private boolean isStarted() {
		synchronized (LocationClient.class) {
			return started.contains(this);
		}
	}

	public BDLocation getLastKnownLocation() {
		synchronized (LocationClient.class) {
			return current;
		}
	}

	private void deliver(final BDLocation location) {
		if (location == null) {
			return;
		}
		main.post(new Runnable() {
			public void run() {
				if (!isStarted()) {
					return;
				}
				for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
					l.onReceiveLocation(location);
				}
			}
		});
	}
}
