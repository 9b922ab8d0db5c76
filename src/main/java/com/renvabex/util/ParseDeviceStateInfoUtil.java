/*
 * Converts the latitude and longitude strings of a DeviceStateInfo into AMap coordinates, either
 * the map-model LatLng or the search-service LatLonPoint, with both methods using the same parse
 * and returning null when a coordinate is missing.
 */
package com.renvabex.util;

import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.renvabex.bean.DeviceStateInfo;

public class ParseDeviceStateInfoUtil {
    public static LatLng getLatLng(DeviceStateInfo deviceStateInfo) {
        LatLng currentLatLng = null;
        String latStr = deviceStateInfo.getLat();
        String lngStr = deviceStateInfo.getLng();
        // TextUtils.isEmpty is true for null or empty strings, so a missing value yields null, but
        // a non-numeric string still makes parseDouble throw NumberFormatException.
        if (!TextUtils.isEmpty(latStr) && !TextUtils.isEmpty(lngStr)) {
            double lat = Double.parseDouble(latStr);
            double lng = Double.parseDouble(lngStr);
            currentLatLng = new LatLng(lat, lng);
        }
        return currentLatLng;
    }

    public static LatLonPoint getLatLonPoint(DeviceStateInfo deviceStateInfo) {
        LatLonPoint currentLatLng = null;
        String latStr = deviceStateInfo.getLat();
        String lngStr = deviceStateInfo.getLng();
        if (!TextUtils.isEmpty(latStr) && !TextUtils.isEmpty(lngStr)) {
            double lat = Double.parseDouble(latStr);
            double lng = Double.parseDouble(lngStr);
            currentLatLng = new LatLonPoint(lat, lng);
        }
        return currentLatLng;
    }
}
