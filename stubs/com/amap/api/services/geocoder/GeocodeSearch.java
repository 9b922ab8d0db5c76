// Stand-in for the AMap search SDK's GeocodeSearch: that SDK is not served by Maven Central and
// geocodes on AMap's own servers, so this hands on to Android's Geocoder on a worker thread.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.io.IOException;
import java.util.List;

public class GeocodeSearch {

    public static final String AMAP = "autonavi";

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);
    }

    public GeocodeSearch(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /**
     * The query's radius and coordinate type are never passed on. Android's Geocoder gets only the
     * point, and only its first address is read, whereas AMap searches within the query's radius.
     */
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                RegeocodeResult result = null;
                int rCode;
                try {
                    LatLonPoint point = query.getPoint();
                    List<Address> addresses = new Geocoder(context)
                            .getFromLocation(point.getLatitude(), point.getLongitude(), 1);
                    String text = "";
                    if (addresses != null && !addresses.isEmpty()) {
                        text = format(addresses.get(0));
                    }
                    result = new RegeocodeResult(query, new RegeocodeAddress(text));
                    rCode = 1000;
                } catch (IOException e) {
                    rCode = 1902;
                } catch (IllegalArgumentException e) {
                    rCode = 1901;
                }
                final RegeocodeResult finalResult = result;
                final int finalCode = rCode;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onRegeocodeSearched(finalResult, finalCode);
                        }
                    }
                });
            }
        }, "GeocodeSearch").start();
    }

    private static String format(Address address) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(address.getAddressLine(i));
        }
        if (sb.length() == 0 && address.getFeatureName() != null) {
            sb.append(address.getFeatureName());
        }
        return sb.toString();
    }
}
