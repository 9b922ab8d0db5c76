/*
 * Drives the bike map through a three-state loop kept in currentState. Location fixes pass through
 * mAMapLocationListener into the map's location layer and markerNow, and the first fix, once
 * signed in, fetches nearby bikes as markers. A tapped bike fills currentMarker before
 * showOrderWindow runs, and reserve and unlock ask the server and then call getTripState. The
 * reply, in showTripState, is the only place that moves the screen into states 62 and 63 and
 * schedules CommonHandler's countdown and riding ticks. Cancelling and a finished trip return to
 * idle through backToIdle.
 */
package com.renvabex.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.overlay.WalkRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvabex.bean.DeviceStateInfo;
import com.renvabex.bean.bike.BikePswBean;
import com.renvabex.bean.bike.BikePswToken;
import com.renvabex.bean.trip.TripStateToken;
import com.renvabex.global.Constants;
import com.renvabex.handler.CommonHandler;
import com.renvabex.listener.BikeLocationSource;
import com.renvabex.listener.BikeOnMapClickListener;
import com.renvabex.listener.BikeOnMarkerClickListener;
import com.renvabex.net.beanutil.HttpCallbackHandler;
import com.renvabex.net.beanutil.HttpCommonUtil;
import com.renvabex.net.beanutil.ReplyHandler;
import com.renvabex.util.LogUtil;
import com.renvabex.util.ParseDeviceStateInfoUtil;
import com.renvabex.util.TimeUtil;
import com.renvabex.util.ToastUtil;
import com.renvabex.util.cache.CacheUtil;
import com.wlcxbj.bike.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The map: where the user is, the free bikes around, and the order, reservation and riding windows.
 * currentState is 61 idle, 62 a bike reserved, 63 riding.
 */
public class MapActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "MapActivity";

    /**
     * Starts idle; within this class only showTripState and backToIdle write it, and showTripState
     * reads it so the riding timers start once and a just-ended ride is noticed.
     */
    public int currentState = 61;
    /**
     * The bike last tapped, and the user's own position.
     */
    public Marker currentMarker;
    /**
     * Null until the first good fix; loadBikes, unlock and countRideDistance all wait on it.
     */
    public Marker markerNow;
    /**
     * At most one route is drawn: each new search removes the previous overlay, and it is removed
     * again when riding starts or the screen goes back to idle.
     */
    public WalkRouteOverlay walkRouteOverlay;
    public View mBottomLayout;
    /**
     * Not assigned in this class; showOrderWindow passes both points to the route search and to
     * the overlay as they stand.
     */
    public LatLonPoint mStartPoint;
    public LatLonPoint mEndPoint;
    public TextView tvEndPoint2;
    public TextView tvRemainTime;
    /**
     * Seconds left of the reservation.
     */
    public int remainReservetime;
    /**
     * Times of the first and second back press; 0 while no press is pending.
     */
    public long start;
    public long end;
    /**
     * Not set in this class; while it is null every fix is ignored, markerNow included.
     */
    public LocationSource.OnLocationChangedListener mOnLocationChangedListener;
    public AMapLocationClient mLocationClient;
    public AMapLocationListener mAMapLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            // Fixes with a non-zero error code, or arriving before the location layer is attached,
            // are dropped, so markerNow never moves on a failed fix.
            if (mOnLocationChangedListener == null || location == null || location.getErrorCode() != 0) {
                return;
            }
            // The map's own location layer gets the fix first, so it stays in step with markerNow.
            mOnLocationChangedListener.onLocationChanged(location);
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            // Only the first fix creates the marker and loads bikes; later fixes just move it, so
            // bikes are not reloaded as the user walks. If sign-in comes after the first fix,
            // onResume loads them instead.
            if (markerNow == null) {
                markerNow = aMap.addMarker(new MarkerOptions().position(latLng).title("我的位置"));
                if (mAuthNativeToken != null) {
                    loadBikes();
                }
            } else {
                markerNow.setPosition(latLng);
            }
        }
    };

    private AMap aMap;
    private CommonHandler<MapActivity> mHandler;
    private HttpCommonUtil httpCommonUtil;
    private View llOrder;
    private View llReserve;
    private View llRiding;
    private TextView tvBikeNo;
    private TextView tvWalkInfo;
    private TextView tvReserveBike;
    private TextView tvPassword;
    private TextView tvRideTime;
    private TextView tvRideDistance;
    /**
     * Replaced wholesale on each loadBikes reply, so bikes from an earlier fetch do not linger.
     */
    private List<Marker> bikeMarkers = new ArrayList<>();
    /**
     * The bike selected or reserved.
     */
    private String bikeTno;
    /**
     * Sent together with bikeTno when asking for the lock password.
     */
    private String bikeTid;
    /**
     * An elapsedRealtime base moved back by the trip's duration, so a ride picked up mid-way shows
     * its full age; e.g. duration 90 s at elapsedRealtime 1,000,000 ms gives 910,000.
     */
    private long rideStartTime;
    /**
     * Where the ride began, taken from the trip reply; countRideDistance measures from it.
     */
    private LatLng rideStartLatLng;
    /**
     * Once set it is never cleared here, so onResume asks for the trip state at most once per
     * screen instance, however often the screen pauses and resumes.
     */
    private boolean tripStateLoaded;

    @Override
    public void setContentViewID() {
        setContentView(R.layout.activity_map);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new CommonHandler<>(this);
        httpCommonUtil = new HttpCommonUtil(this);
        aMap = ((MapView) findViewById(R.id.mapView)).getMap();
        mBottomLayout = findViewById(R.id.ll_bottom);
        llOrder = findViewById(R.id.ll_order);
        llReserve = findViewById(R.id.ll_reserve);
        llRiding = findViewById(R.id.ll_riding);
        tvBikeNo = (TextView) findViewById(R.id.tv_bikeNo);
        tvEndPoint2 = (TextView) findViewById(R.id.tv_endPoint2);
        tvWalkInfo = (TextView) findViewById(R.id.tv_walkInfo);
        tvRemainTime = (TextView) findViewById(R.id.tv_remainTime);
        tvReserveBike = (TextView) findViewById(R.id.tv_reserveBike);
        tvPassword = (TextView) findViewById(R.id.tv_password);
        tvRideTime = (TextView) findViewById(R.id.tv_rideTime);
        tvRideDistance = (TextView) findViewById(R.id.tv_rideDistance);
        // All four buttons share onClick, which switches on the view id.
        for (int id : new int[]{R.id.btn_reserve, R.id.btn_unlock, R.id.btn_cancelReserve, R.id.btn_unlockReserved}) {
            findViewById(id).setOnClickListener(this);
        }
        // Location, marker taps and map taps are handled by listener classes that receive this
        // activity.
        aMap.setLocationSource(new BikeLocationSource(this));
        aMap.setOnMarkerClickListener(new BikeOnMarkerClickListener(this));
        aMap.setOnMapClickListener(new BikeOnMapClickListener(this));
        // With permission already held the location layer starts now; otherwise
        // onRequestPermissionsResult starts it if the user grants request 1.
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            aMap.setMyLocationEnabled(true);
        } else {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }
        // Without a cached token the sign-in screen opens on top; onResume picks up the token when
        // the user comes back.
        if (CacheUtil.getAuthTokenCache(this) == null) {
            startActivity(new Intent(this, RegisterActivity.class));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, since a single permission is requested; the request
        // code is not compared.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            aMap.setMyLocationEnabled(true);
        }
    }

    /**
     * Once signed in, shows a reservation or ride in progress, and the bikes if the user's
     * position is known already.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume because the sign-in screen may have cached a token while this one
        // was paused.
        mAuthNativeToken = CacheUtil.getAuthTokenCache(this);
        if (mAuthNativeToken != null && !tripStateLoaded) {
            tripStateLoaded = true;
            getTripState("Init");
            if (markerNow != null) {
                loadBikes();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Drops every pending countdown, riding and back-press message so none runs against a
        // destroyed screen.
        mHandler.removeCallbacksAndMessages(null);
        aMap.setMyLocationEnabled(false);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // A first press arms a 2000 ms TWICE_BACK_QUIT message; a second press while start is
        // still non-zero finishes the screen. Nothing in this class sets start back to 0.
        if (start == 0) {
            start = System.currentTimeMillis();
            ToastUtil.show(this, "再按一次退出程序");
            mHandler.sendEmptyMessageDelayed(CommonHandler.TWICE_BACK_QUIT, 2000);
        } else {
            end = System.currentTimeMillis();
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_reserve:
                reserve();
                break;
            case R.id.btn_unlock:
            // Both unlock buttons send the same request; bikeTno holds either the tapped bike or
            // the reserved one.
            case R.id.btn_unlockReserved:
                unlock();
                break;
            case R.id.btn_cancelReserve:
                // The reason string only goes into the log.
                cancelReservation("UserCancel");
                break;
        }
    }

    /**
     * The free bikes around the user, as markers carrying their DeviceStateInfo; nothing before
     * the first fix, which loads them.
     */
    private void loadBikes() {
        // The request body needs the user's position, so before the first fix nothing is sent.
        if (markerNow == null) {
            return;
        }
        JSONObject postBody = new JSONObject();
        try {
            postBody.put("lng", markerNow.getPosition().longitude);
            postBody.put("lat", markerNow.getPosition().latitude);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Bikes are fetched around markerNow, not around the visible map centre.
        httpCommonUtil.requstServer(Constants.NEARBY_BIKES, mAuthNativeToken.getAuthToken().getAccess_token(), postBody, new ReplyHandler(this) {
            @Override
            public void onOk(JSONObject result) {
                // Old markers are taken off the map before the list is cleared; clearing alone
                // would leave them drawn.
                for (Marker marker : bikeMarkers) {
                    marker.remove();
                }
                bikeMarkers.clear();
                // A missing devices array becomes the text "null", which Gson turns into a null
                // list, handled by the loop below.
                List<DeviceStateInfo> devices = new Gson().fromJson(String.valueOf(result.optJSONArray("devices")), new TypeToken<List<DeviceStateInfo>>() {
                }.getType());
                for (DeviceStateInfo device : devices == null ? new ArrayList<DeviceStateInfo>() : devices) {
                    // A device whose position cannot be parsed gets no marker.
                    LatLng latLng = ParseDeviceStateInfoUtil.getLatLng(device);
                    if (latLng != null) {
                        Marker marker = aMap.addMarker(new MarkerOptions().position(latLng).title(device.getTno()));
                        // The device rides on the marker so showOrderWindow can read it back from
                        // currentMarker.
                        marker.setObject(device);
                        bikeMarkers.add(marker);
                    }
                }
            }
        });
    }

    /**
     * The order window for the tapped bike, sliding in over duration ms, with the walking route
     * from mStartPoint to mEndPoint.
     */
    public void showOrderWindow(int duration) {
        // markerNow carries no object, so tapping it yields null here and no window opens.
        DeviceStateInfo bike = (DeviceStateInfo) currentMarker.getObject();
        if (bike == null) {
            return;
        }
        bikeTno = bike.getTno();
        bikeTid = bike.getTid();
        tvBikeNo.setText("车辆编号：" + bikeTno);
        // Cleared so the previous bike's route text is not shown while the new search runs.
        tvEndPoint2.setText("");
        tvWalkInfo.setText("");
        showWindow(llOrder, duration);
        RouteSearch routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
            @Override
            public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
                // Any code other than 1000, or a reply with no path, is shown as a toast with that
                // code and no route is drawn.
                if (errorCode != 1000 || result.getPaths().isEmpty()) {
                    ToastUtil.showerror(MapActivity.this, errorCode);
                    return;
                }
                WalkPath path = result.getPaths().get(0);
                if (walkRouteOverlay != null) {
                    walkRouteOverlay.removeFromMap();
                }
                walkRouteOverlay = new WalkRouteOverlay(MapActivity.this, aMap, path, mStartPoint, mEndPoint);
                walkRouteOverlay.addToMap();
                // Distance is cut to whole metres and minutes are whole seconds divided by 60, at
                // least 1; e.g. 123.7 m and 150 s show 123 metres and 2 minutes, 45 s shows 1.
                tvWalkInfo.setText("步行" + (int) path.getDistance() + "米，约" + Math.max(1, path.getDuration() / 60) + "分钟");
            }
        });
        // The search is asynchronous; the listener above draws the route when the result arrives.
        routeSearch.calculateWalkRouteAsyn(new RouteSearch.WalkRouteQuery(new RouteSearch.FromAndTo(mStartPoint, mEndPoint)));
    }

    private void showWindow(View window, int duration) {
        // Hiding all three first keeps exactly one window visible.
        hideAllWindows();
        window.setVisibility(View.VISIBLE);
        mBottomLayout.setVisibility(View.VISIBLE);
        // Slides the bottom layout up from one full height of itself below its place to its place.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(duration);
        mBottomLayout.startAnimation(animation);
    }

    public void hideAllWindows() {
        llOrder.setVisibility(View.GONE);
        llReserve.setVisibility(View.GONE);
        llRiding.setVisibility(View.GONE);
    }

    /**
     * The window is not switched here; the trip state reply decides, so the screen follows what
     * the server recorded.
     */
    private void reserve() {
        JSONObject postBody = new JSONObject();
        try {
            postBody.put("tno", bikeTno);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        httpCommonUtil.requstServer(Constants.BIKE_RESERVE, mAuthNativeToken.getAuthToken().getAccess_token(), postBody, new ReplyHandler(this) {
            @Override
            public void onOk(JSONObject result) {
                getTripState("Reserve");
            }
        });
    }

    /**
     * Asks for the selected or reserved bike's lock password, shows it, then the ride.
     */
    private void unlock() {
        // The request carries the user's position, so it waits for the first fix.
        if (markerNow == null) {
            ToastUtil.show(this, "还未获取到您的位置，请稍后再试");
            return;
        }
        LatLng now = markerNow.getPosition();
        httpCommonUtil.getBikePsw2(mAuthNativeToken.getAuthToken().getAccess_token(), new BikePswBean(bikeTno, bikeTid, now.longitude, now.latitude), new HttpCallbackHandler<BikePswToken>() {
            @Override
            public void onSuccess(final BikePswToken result) {
                // View work happens only inside runOnUiThread, and toasts go through showUIThread,
                // as this callback is not assumed to be on the UI thread.
                if (result.getErrcode() != 0) {
                    ToastUtil.showUIThread(MapActivity.this, result.getErrmsg());
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvPassword.setText("开锁密码：" + result.getPassword());
                        // The trip state reply, not this one, moves the screen into riding.
                        getTripState("Unlock");
                    }
                });
            }

            @Override
            public void onFailure(Exception error, String msg) {
                // Falls back to tip_191 when no message came with the failure.
                ToastUtil.showUIThread(MapActivity.this, msg == null ? getString(R.string.tip_191) : msg);
            }
        });
    }

    /**
     * Leaves the reservation at once and tells the server; from names the caller in the log.
     */
    public void cancelReservation(final String from) {
        // The countdown stops and the screen goes idle before the server answers, so even a failed
        // request leaves the user idle here.
        mHandler.removeMessages(CommonHandler.COUNTING_RESERVE_LEFT_TIME);
        backToIdle();
        httpCommonUtil.requstServer(Constants.CANCEL_RESERVE, mAuthNativeToken.getAuthToken().getAccess_token(), new JSONObject(), new HttpCallbackHandler<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e(TAG, from + " 取消预约:" + result);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Bikes reload on the UI thread after success, so the freed bike can
                        // appear again.
                        loadBikes();
                    }
                });
            }

            @Override
            public void onFailure(Exception error, String msg) {
                LogUtil.e(TAG, from + " 取消预约失败:" + msg);
            }
        });
    }

    /**
     * Asks the server for the user's trip and shows it; from names the caller in the log.
     */
    public void getTripState(final String from) {
        httpCommonUtil.requstServer(Constants.TRIP_STATE, mAuthNativeToken.getAuthToken().getAccess_token(), new JSONObject(), new ReplyHandler(this) {
            @Override
            public void onOk(JSONObject result) {
                // The whole reply is mapped onto TripStateToken.
                TripStateToken trip = new Gson().fromJson(result.toString(), TripStateToken.class);
                LogUtil.e(TAG, from + " 行程状态:" + trip);
                showTripState(trip);
            }
        });
    }

    private void showTripState(TripStateToken trip) {
        // Each reserved reply restarts the one-second countdown from the server's remaining
        // seconds, removing any pending tick first so two never run at once.
        if (trip.getBizStatusSpid() == 62) {
            currentState = 62;
            bikeTno = trip.getPlateno();
            bikeTid = trip.getTid();
            remainReservetime = (int) trip.getDuration();
            tvRemainTime.setText(TimeUtil.getMiniteSecondsStr(remainReservetime));
            tvReserveBike.setText("车辆编号：" + bikeTno);
            showWindow(llReserve, 200);
            mHandler.removeMessages(CommonHandler.COUNTING_RESERVE_LEFT_TIME);
            mHandler.sendEmptyMessageDelayed(CommonHandler.COUNTING_RESERVE_LEFT_TIME, 1000);
        } else if (trip.getBizStatusSpid() == 63) {
            // The riding timers start only on the first 63 reply; later ones leave the running
            // clocks alone.
            if (currentState != 63) {
                currentState = 63;
                mHandler.removeMessages(CommonHandler.COUNTING_RESERVE_LEFT_TIME);
                rideStartTime = SystemClock.elapsedRealtime() - trip.getDuration() * 1000;
                rideStartLatLng = new LatLng(Double.parseDouble(trip.getStartLat()), Double.parseDouble(trip.getStartLng()));
                showWindow(llRiding, 200);
                if (walkRouteOverlay != null) {
                    walkRouteOverlay.removeFromMap();
                }
                // Both displays are filled at once instead of waiting for the first tick.
                refreshInUseWindow();
                countRideDistance();
                mHandler.sendEmptyMessageDelayed(CommonHandler.COUNT_BIKING_TIME, CommonHandler.COUNT_BIKING_TIME_DELAYED);
                mHandler.sendEmptyMessageDelayed(CommonHandler.COUNT_BIKING_DISTANCE, CommonHandler.COUNT_BIKING_DISTANCE_DELAYED);
                mHandler.sendEmptyMessageDelayed(CommonHandler.GET_END_TRIP_PUSH, CommonHandler.GET_END_TRIP_PUTH_DELAYED);
            }
        } else {
            // Any other status means idle: a ride that was running is announced as ended and bikes
            // reload, then all four kinds of timer messages are removed.
            if (currentState == 63) {
                ToastUtil.show(this, "行程已结束");
                loadBikes();
            }
            mHandler.removeMessages(CommonHandler.COUNTING_RESERVE_LEFT_TIME);
            mHandler.removeMessages(CommonHandler.COUNT_BIKING_TIME);
            mHandler.removeMessages(CommonHandler.COUNT_BIKING_DISTANCE);
            mHandler.removeMessages(CommonHandler.GET_END_TRIP_PUSH);
            backToIdle();
        }
    }

    private void backToIdle() {
        currentState = 61;
        hideAllWindows();
        // INVISIBLE rather than GONE keeps the space the bottom layout takes.
        mBottomLayout.setVisibility(View.INVISIBLE);
        if (walkRouteOverlay != null) {
            walkRouteOverlay.removeFromMap();
        }
    }

    /**
     * Riding time so far.
     */
    public void refreshInUseWindow() {
        // elapsedRealtime keeps counting through sleep and ignores wall-clock changes; e.g.
        // 125,000 ms since rideStartTime shows 125 seconds.
        tvRideTime.setText(TimeUtil.getMiniteSecondsStr((int) ((SystemClock.elapsedRealtime() - rideStartTime) / 1000)));
    }

    /**
     * Straight-line distance from where the ride began to the user's position.
     */
    public void countRideDistance() {
        if (markerNow != null && rideStartLatLng != null) {
            // Measured from the start point in a straight line, not along the path ridden, and cut
            // to whole metres.
            tvRideDistance.setText((int) AMapUtils.calculateLineDistance(rideStartLatLng, markerNow.getPosition()) + "米");
        }
    }
}
