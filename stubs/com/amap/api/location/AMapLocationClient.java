// Stand-in for the AMap location SDK's client: that SDK is not served by Maven Central and its
// fixes come from the device, so this hands on to Android's LocationManager.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

public class AMapLocationClient {

    private static final String TAG = "AMapLocationClient";

    private final LocationManager locationManager;
    private AMapLocationListener listener;
    private AMapLocationClientOption option;
    private boolean started;

    private final LocationListener androidListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        this.locationManager = (LocationManager) context.getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        // The option is stored but never read: updates always come every 1000 ms from GPS and
        // network. The SDK's client follows the option's mode and interval.
        this.option = option;
    }

    public void startLocation() {
        if (locationManager == null) {
            return;
        }
        try {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0,
                    androidListener, Looper.getMainLooper());
            started = true;
            Location last = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (locationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER)) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0,
                        androidListener, Looper.getMainLooper());
                Location network = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (network != null && (last == null || network.getTime() > last.getTime())) {
                    last = network;
                }
            }
            if (last != null) {
                deliver(last);
            }
        } catch (SecurityException e) {
            // A failure is only logged and no callback runs, whereas the SDK reports a failure
            // through an AMapLocation with a nonzero error code.
            Log.w(TAG, "no location permission", e);
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "no such location provider", e);
        }
    }

    public void stopLocation() {
        if (locationManager != null && started) {
            locationManager.removeUpdates(androidListener);
            started = false;
        }
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void deliver(Location location) {
        if (listener != null) {
            listener.onLocationChanged(new AMapLocation(location));
        }
    }
}
