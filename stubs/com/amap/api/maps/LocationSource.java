// Stand-in for the AMap SDK's LocationSource: the AMap SDK is not served by Maven Central and
// its map is a native renderer; this is the interface the app feeds the map's "my location" with.
package com.amap.api.maps;

public interface LocationSource {

    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(android.location.Location location);
    }
}
