// Stand-in for the AMap search SDK's WalkPath: that SDK is not served by Maven Central and plans
// routes on AMap's own servers; here a path is a plain list of points with length and time.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class WalkPath {

    private final float distance;
    private final long duration;
    private final List<LatLonPoint> polyline;

    public WalkPath(float distance, long duration, List<LatLonPoint> polyline) {
        this.distance = distance;
        this.duration = duration;
        this.polyline = polyline;
    }

    public float getDistance() {
        return distance;
    }

    public long getDuration() {
        return duration;
    }

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }
}
