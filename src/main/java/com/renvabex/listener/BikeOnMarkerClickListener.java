/*
 * Handles marker taps according to the map's state. States 62 and 63 only show a toast, and
 * markers titled "park" are ignored. Any other marker becomes the current marker. The user's
 * marker supplies the start point and the tapped marker the end point, and then the order window
 * opens and the end address is filled into a text view.
 */
package com.renvabex.listener;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.renvabex.activity.MapActivity;
import com.renvabex.util.ToastUtil;
import com.renvabex.util.map.AmapUtil;

public class BikeOnMarkerClickListener implements AMap.OnMarkerClickListener {

	private static final String TAG = "BikeOnMarkerClickListener";
	private MapActivity mapActivity;

	public BikeOnMarkerClickListener(MapActivity mapActivity) {
		this.mapActivity = mapActivity;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		if (mapActivity.currentState == 62) {
			ToastUtil.showUIThread(mapActivity, "您正在处于预约状态");
		} else if (mapActivity.currentState == 63) {
			ToastUtil.showUIThread(mapActivity, "您正在处于骑行状态");
		} else {
			// Calling equals on the constant means a marker with no title gives false, so it is
			// treated as a bike.
			if ("park".equals(marker.getTitle())) {
			} else {
				mapActivity.currentMarker = marker;
				LatLng endLatLng = mapActivity.currentMarker.getPosition();
				LatLng startLatLng = mapActivity.markerNow.getPosition();
				mapActivity.mStartPoint = new LatLonPoint(startLatLng.latitude,
						startLatLng.longitude);
				mapActivity.mEndPoint = new LatLonPoint(endLatLng.latitude,
						endLatLng.longitude);
				mapActivity.showOrderWindow(200);
				AmapUtil.getAddress(mapActivity, mapActivity.mEndPoint,
						mapActivity.tvEndPoint2);
			}
		}
		// Returning true marks every tap as handled, so the map's default marker handling does not
		// run.
		return true;
	}
}
