/*
 * In state 61 a map tap closes the windows, hides the tapped bike's info window and removes any
 * walking route together with its bottom panel. In any other state the tap does nothing.
 */
package com.renvabex.listener;

import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.renvabex.activity.MapActivity;

public class BikeOnMapClickListener implements AMap.OnMapClickListener {
	private MapActivity mapActivity;

	public BikeOnMapClickListener(MapActivity mapActivity) {
		this.mapActivity = mapActivity;
	}

	@Override
	public void onMapClick(LatLng latLng) {
		if (mapActivity.currentState == 61) {
			mapActivity.hideAllWindows();
			// No bike may have been tapped yet.
			if (mapActivity.currentMarker != null) {
				mapActivity.currentMarker.hideInfoWindow();
			}
			// The bottom panel is hidden only when a route overlay exists.
			if (mapActivity.walkRouteOverlay != null) {
				mapActivity.walkRouteOverlay.removeFromMap();
				mapActivity.mBottomLayout.setVisibility(View.INVISIBLE);
			}
		}
	}

}
