// Stand-in for the AMap search SDK's LatLonPoint: that SDK is not served by Maven Central and
// its searches run on AMap's own servers; this is the plain coordinate type.
package com.amap.api.services.core;

public class LatLonPoint {

    private final double latitude;
    private final double longitude;

    public LatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
