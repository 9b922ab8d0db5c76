// Stand-in for the AMap SDK's PolylineOptions: the AMap SDK is not served by Maven Central and
// its map is a native renderer, so this only collects the points of a line.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PolylineOptions {

    private final List<LatLng> points = new ArrayList<LatLng>();

    public PolylineOptions add(LatLng... latLngs) {
        points.addAll(Arrays.asList(latLngs));
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }
}
