// Stand-in for the AMap SDK's WalkRouteOverlay: the AMap SDK is not served by Maven Central and
// its map is a native renderer, so the route is drawn as one polyline on the stand-in AMap.
package com.amap.api.maps.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;

public class WalkRouteOverlay {

    private final AMap map;
    private final WalkPath path;
    private Polyline polyline;

    /**
     * The context, start and end are ignored, so only the path's line is drawn. AMap's own overlay
     * also puts markers at the start and end.
     */
    public WalkRouteOverlay(Context context, AMap map, WalkPath path, LatLonPoint start, LatLonPoint end) {
        this.map = map;
        this.path = path;
    }

    public void addToMap() {
        removeFromMap();
        PolylineOptions options = new PolylineOptions();
        for (LatLonPoint point : path.getPolyline()) {
            options.add(new LatLng(point.getLatitude(), point.getLongitude()));
        }
        polyline = map.addPolyline(options);
    }

    public void removeFromMap() {
        if (polyline != null) {
            polyline.remove();
            polyline = null;
        }
    }
}
