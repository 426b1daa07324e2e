// Stand-in for the Baidu location SDK's BDLocation: one location fix (type 61 = GPS, time "yyyy-MM-dd HH:mm:ss").
// There is no address lookup here: the fix carries the address it was given (setAddrStr), null without one.
package com.baidu.location;

public final class BDLocation {
	private int locType;
	private double latitude, longitude;
	private String time;
	private String addrStr;

	public int getLocType() {
		return locType;
	}

	public void setLocType(int locType) {
		this.locType = locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public void setAddrStr(String addrStr) {
		this.addrStr = addrStr;
	}
}
