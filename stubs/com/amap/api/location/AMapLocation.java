// Stand-in for the AMap location SDK's AMapLocation: that SDK is not served by Maven Central
// and its fixes come from the device, so this wraps an Android Location (error code 0 = good).
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    public AMapLocation(Location location) {
        super(location);
    }

    public int getErrorCode() {
        // Always 0, meaning success, in this stub; the SDK puts a nonzero code here when a fix
        // fails.
        return 0;
    }
}
