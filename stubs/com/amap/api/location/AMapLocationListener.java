// Stand-in for the AMap location SDK's listener: that SDK is not served by Maven Central and
// its fixes come from the device.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
