/*
 * Reverse-geocodes a point with the AMap search SDK and writes the resulting address into a
 * TextView, or reports the error code.
 */
package com.renvabex.util.map;

import android.app.Activity;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.renvabex.util.ToastUtil;

public class AmapUtil {

    /**
     * Looks up the address of point and shows it in textView; a failed lookup shows the map
     * service's error instead.
     */
    public static void getAddress(final Activity activity, LatLonPoint point, final TextView textView) {
        GeocodeSearch geocodeSearch = new GeocodeSearch(activity);
        // The listener is set before the lookup starts, because the result arrives only through
        // it.
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                if (rCode == 1000) {
                    textView.setText(result.getRegeocodeAddress().getFormatAddress());
                } else {
                    ToastUtil.showerror(activity, rCode);
                }
            }
        });
        // Searches within a radius of 200 around point, which is read as AMap coordinates; the
        // call returns at once.
        geocodeSearch.getFromLocationAsyn(new RegeocodeQuery(point, 200, GeocodeSearch.AMAP));
    }
}
