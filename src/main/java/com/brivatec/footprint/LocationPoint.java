/*
 * Holds one parsed log entry: its coordinates, a time string, an address string and the loader
 * that created it, all in package-visible mutable fields.
 */
package com.brivatec.footprint;

public final class LocationPoint {
    final LocationHistoryLoader owner;
    double latitude = 0.0;
    double longitude = 0.0;
    String time = "2015-03-01 12:00:00";
    String address = "null";

    public LocationPoint(LocationHistoryLoader loader, double latitude, double longitude, String time, String address) {
        this.owner = loader;
        this.latitude = latitude;
        this.longitude = longitude;
        this.time = time;
        this.address = address;
    }
}
