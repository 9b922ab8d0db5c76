/*
 * Feeds the map's location layer. activate stores the map's listener on the activity and, only
 * when no client exists yet, builds a high-accuracy location client with address lookup and starts
 * it. deactivate clears the listener and stops and destroys the client. The listener and client
 * live in MapActivity fields, so the map screen and this source share them.
 */
package com.renvabex.listener;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps.LocationSource;
import com.renvabex.activity.MapActivity;

public class BikeLocationSource implements LocationSource {
	private MapActivity mapActivity;

	public BikeLocationSource(MapActivity mapActivity) {
		this.mapActivity = mapActivity;
	}

	@Override
	public void activate(OnLocationChangedListener onLocationChangedListener) {
		mapActivity.mOnLocationChangedListener = onLocationChangedListener;
		// Repeated activate calls reuse the running client and only replace the listener.
		if (mapActivity.mLocationClient == null) {
			// 初始化定位
			mapActivity.mLocationClient = new AMapLocationClient(
					mapActivity.getApplicationContext());
			mapActivity.mLocationClient
					.setLocationListener(mapActivity.mAMapLocationListener);// 设置定位回调监听
			// 初始化定位参数
			AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
			mLocationOption
					.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);// 设置定位模式为高精度
			mLocationOption.setNeedAddress(true);// 设置返回逆地址信息
			mLocationOption.setWifiActiveScan(false);// 不强制刷新WIFI
			mLocationOption.setMockEnable(false);// 不允许模拟位置
			// Timeout in milliseconds, giving 20 seconds.
			mLocationOption.setHttpTimeOut(20000);// 设置网络请求超时时间为20秒

			mapActivity.mLocationClient.setLocationOption(mLocationOption);// 设置定位参数
			mapActivity.mLocationClient.startLocation();// 启动定位
		}
	}

	@Override
	public void deactivate() {
		mapActivity.mOnLocationChangedListener = null;
		// 停止定位服务
		if (mapActivity.mLocationClient != null) {
			mapActivity.mLocationClient.stopLocation();
			mapActivity.mLocationClient.onDestroy();
		}
		// Clearing the field lets the next activate build a new client.
		mapActivity.mLocationClient = null;
	}
}
