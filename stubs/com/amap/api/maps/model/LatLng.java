// Stand-in for the AMap SDK's LatLng: the AMap SDK is not served by Maven Central and its
// map is a native renderer, so a plain value type replaces it here.
package com.amap.api.maps.model;

public class LatLng {

    public final double latitude;
    public final double longitude;

    /**
     * There is no equals here, so two LatLngs are equal only if they are the same object, unlike
     * the SDK's.
     */
    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
