/*
 * Parses a text log of past locations from external storage into one static list of LocationPoint
 * values. The private constructor does the parsing and only appends to that list. getInstance runs
 * it lazily the first time, while load clears the list and runs it again. Callers read the result
 * through getLocations or the public field, so getInstance or load must have run first.
 */
package com.brivatec.footprint;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Reads the saved location log into the shared static list: once with getInstance, afresh with
 * load.
 */
public final class LocationHistoryLoader {
    private static double defaultLatitude = 39.90555556;
    private static double defaultLongitude = 116.3833333;
    /**
     * Replaced on every load; getInstance builds one only when none exists yet.
     */
    private static LocationHistoryLoader instance = null;
    public static TrimmableVector<LocationPoint> locations = new TrimmableVector<LocationPoint>();

    /**
     * Reads <external storage>/brivatec/record/my_location.txt line by line. If the file is
     * missing, the list stays empty. An IOException is printed and ends reading, but points
     * already added are kept.
     */
    private LocationHistoryLoader() {
        File locationFile;
        String filePath = Environment.getExternalStorageDirectory().getPath();
        filePath = filePath + File.separator + "brivatec" + File.separator + "record" + File.separator;
        String fileName = "my_location.txt";
        String destFilePath = filePath + fileName;
        locationFile = new File(destFilePath);
        try {
            if (locationFile.exists()) {
                FileInputStream stream = new FileInputStream(locationFile);
                InputStreamReader input = new InputStreamReader(stream);
                BufferedReader reader = new BufferedReader(input);
                String line = null;
                while ((line = reader.readLine()) != null) {
                    StringBuffer sb;
                    double latitude;
                    double longitude;
                    int index;
                    int fromIndex;
                    String locationTime;
                    String locationAddress;
                    // Lines without the latitude tag are ignored entirely.
                    if (line == null || !line.contains("latitude =")) {
                        continue;
                    }
                    // These defaults stay when the time tag is missing or too short.
                    locationTime = "2015-03-01 12:00:00";
                    locationAddress = "null";
                    // Lines without a parsable coordinate or an address are skipped
                    if (line.contains("latitude = ")) {
                        fromIndex = line.indexOf("latitude = ");
                        // 11 is the length of "latitude = ", so the value starts right after the
                        // tag; e.g. "latitude = 39.9, longitude = ..." yields "39.9", the text up
                        // to the first comma.
                        index = 11 + fromIndex;
                        try {
                            sb = new StringBuffer();
                            // No comma, or a comma at position 0, leaves no number to read, so the
                            // line is dropped.
                            if ((sb.append(line.substring(index))).indexOf(",") <= 0 || sb.indexOf(",") >= sb.length()) {
                                continue;
                            }
                            latitude = Double.parseDouble(sb.substring(0, sb.indexOf(",")));
                        }
                        catch (NumberFormatException e) {
                            continue;
                        }
                        fromIndex = line.indexOf("longitude = ");
                        // 12 is the length of "longitude = "; as with latitude, the value runs up
                        // to the next comma.
                        index = 12 + fromIndex;
                        try {
                            sb = new StringBuffer();
                            if ((sb.append(line.substring(index))).indexOf(",") <= 0 || sb.indexOf(",") >= sb.length()) {
                                continue;
                            }
                            longitude = Double.parseDouble(sb.substring(0, sb.indexOf(",")));
                        }
                        catch (NumberFormatException e) {
                            continue;
                        }
                        fromIndex = line.indexOf("time = ");
                        // 7 is the length of "time = " and 19 is the fixed width of the timestamp
                        // taken after it. A tag at index 0 counts as missing, and a line that does
                        // not run past those 19 characters keeps the default time.
                        if (fromIndex > 0 && line.length() > fromIndex + 7 + 19) {
                            sb = new StringBuffer();
                            locationTime = (sb.append(line.substring(fromIndex + 7, fromIndex + 7 + 19))).toString();
                        }
                        fromIndex = line.indexOf("address = ");
                        // The address is everything after "address = " (10 characters) to the end
                        // of the line. A missing tag, a tag at index 0 or nothing after it drops
                        // the whole line.
                        if (fromIndex <= 0 || line.length() <= fromIndex + 10) {
                            continue;
                        }
                        sb = new StringBuffer();
                        locationAddress = (sb.append(line.substring(fromIndex + 10))).toString();
                        if (locationAddress == null || locationAddress.equals("")) {
                            continue;
                        }
                    } else {
                        longitude = 0.0;
                        latitude = 0.0;
                    }
                    locations.add(new LocationPoint(this, latitude, longitude, locationTime, locationAddress));
                }
                input.close();
                stream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static LocationHistoryLoader getInstance() {
        if (instance == null) {
            instance = new LocationHistoryLoader();
        }
        return instance;
    }

    /**
     * Reads the file afresh into the shared list, which is cleared first: the log grows while the
     * app runs.
     */
    public static void load() {
        // The clear is needed because the constructor only appends; without it each reload would
        // add every point a second time.
        locations.clear();
        instance = new LocationHistoryLoader();
    }

    /**
     * Returns the shared list itself, which stays empty until getInstance or load has run.
     */
    public static TrimmableVector<LocationPoint> getLocations() {
        return locations;
    }
}
