/*
 * Runs MapActivity against the backend through its main flows: tapping a bike, a reservation
 * countdown, unlocking and riding until the lock closes, server refusals, an unreadable reply, the
 * location layer and the double back press. @Before signs in, grants location, opens the map at
 * 39.9, 116.4 and waits for markers titled by bike number. State changes are read from
 * map.currentState: 62 after a reservation, 63 after an unlock, and 61 with neither.
 */
package com.renvabex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.renvabex.Backend;
import com.wlcxbj.bike.R;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {

    @Rule
    public Backend backend = new Backend();

    private MapActivity map;
    private AMap aMap;

    @Before
    public void openMapNearTheBikes() throws Exception {
        backend.signIn(Backend.PHONE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        map = Robolectric.buildActivity(MapActivity.class).setup().get();
        aMap = ((MapView) map.findViewById(R.id.mapView)).getMap();
        moveTo(39.9, 116.4);
        // More than one marker is needed because one of them is the user's own.
        Backend.waitFor(() -> aMap.getMapScreenMarkers().size() > 1);
    }

    /**
     * Feeds one GPS fix through the shadowed LocationManager. The elapsed-realtime stamp comes
     * from SystemClock, which Robolectric advances as the looper is idled, so a fix sent after
     * idling is stamped later than the one before.
     */
    private void moveTo(double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) map.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    /**
     * Finds a bike marker by its title, the bike number. Throwing an AssertionError that names the
     * number makes a missing bike fail the test readably rather than with a null pointer.
     */
    private Marker bike(String tno) {
        for (Marker marker : aMap.getMapScreenMarkers()) {
            if (tno.equals(marker.getTitle())) {
                return marker;
            }
        }
        throw new AssertionError("no bike " + tno);
    }

    private String text(int id) {
        return ((TextView) map.findViewById(id)).getText().toString();
    }

    /**
     * isShown is true only if the view and every ancestor are visible, so a hidden panel hides its
     * children too.
     */
    private boolean shown(int id) {
        return map.findViewById(id).isShown();
    }

    /**
     * The device's geocoder, which answers nothing under Robolectric, knows one street here.
     */
    @Implements(Geocoder.class)
    public static class StreetGeocoder {
        /**
         * Ignores the coordinates and the result limit and always answers the same single address,
         * which the order window's end-point line then shows.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setAddressLine(0, "北京市东城区正义路");
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = StreetGeocoder.class)
    public void tappingABikeShowsItsOrderWindowAndTappingTheMapHidesIt() throws Exception {
        assertEquals(5, aMap.getMapScreenMarkers().size()); // me and the four bikes near, not the one 1,000 km away
        aMap.clickMarker(bike("10001"));
        // Both texts are awaited because they fill separately: the walking line comes from the
        // route and the end point from the geocoder.
        Backend.waitFor(() -> text(R.id.tv_walkInfo).length() > 0 && text(R.id.tv_endPoint2).length() > 0);
        assertTrue(shown(R.id.ll_order));
        assertEquals("车辆编号：10001", text(R.id.tv_bikeNo));
        assertEquals("北京市东城区正义路", text(R.id.tv_endPoint2));
        assertTrue(text(R.id.tv_walkInfo).startsWith("步行786米"));
        assertNotNull(map.walkRouteOverlay);

        // A tap on the empty map hides the order panel. The bottom layout becomes INVISIBLE rather
        // than GONE, so it keeps its space in the layout.
        aMap.clickMap(new LatLng(39.91, 116.41));
        assertFalse(shown(R.id.ll_order));
        assertEquals(View.INVISIBLE, map.mBottomLayout.getVisibility());
    }

    @Test
    public void aReservationCountsDownAndIsCancelledAtZero() throws Exception {
        aMap.clickMarker(bike("10002"));
        map.findViewById(R.id.btn_reserve).performClick();
        // State 62 follows the accepted reservation. The countdown starts at 15:00, and one idled
        // second brings it to 14:59.
        Backend.waitFor(() -> map.currentState == 62);
        assertTrue(shown(R.id.ll_reserve));
        assertEquals("15:00", text(R.id.tv_remainTime));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("14:59", text(R.id.tv_remainTime));

        aMap.clickMarker(bike("10001"));
        // While a reservation is held, tapping another bike only toasts instead of opening its
        // order window.
        assertEquals("您正在处于预约状态", ShadowToast.getTextOfLatestToast());

        // Setting the remaining time to 1 second and idling 2 lets the countdown pass zero without
        // waiting 15 minutes. At zero a dialog shows, the state returns to 61 and the reserve
        // panel hides; the final wait checks that the server dropped the reservation too.
        map.remainReservetime = 1;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(61, map.currentState);
        assertFalse(shown(R.id.ll_reserve));
        Backend.waitFor(() -> backend.post("trip/state", "{}").contains("\"bizStatusSpid\":61"));
    }

    @Test
    public void aReservationWithoutALocationFixCanBeCancelled() throws Exception {
        // The reservation is made on the server before a new activity opens, with location denied.
        // The activity must therefore learn of it at start-up (state 62) without ever having a
        // fix.
        backend.post("bike/reserve", "{\"tno\":\"10002\"}");
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        map = Robolectric.buildActivity(MapActivity.class).setup().get();
        Backend.waitFor(() -> map.currentState == 62);
        map.findViewById(R.id.btn_unlockReserved).performClick();
        assertEquals("还未获取到您的位置，请稍后再试", ShadowToast.getTextOfLatestToast());

        map.findViewById(R.id.btn_cancelReserve).performClick();
        // The cancel reply is only visible through the log line, so the test waits on the
        // MapActivity log tag.
        Backend.waitFor(() -> ShadowLog.getLogsForTag("MapActivity").toString().contains("UserCancel 取消预约:"));
        Thread.sleep(100); // the reply posts loadBikes right after logging
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(61, map.currentState);
        assertFalse(map.isFinishing());
    }

    @Test
    public void unlockingStartsARideThatEndsWhenTheLockCloses() throws Exception {
        aMap.clickMarker(bike("10003"));
        map.findViewById(R.id.btn_unlock).performClick();
        // State 63 is reached after unlocking, and the password line and a 00:00 timer appear at
        // once.
        Backend.waitFor(() -> map.currentState == 63);
        assertEquals("开锁密码：2468", text(R.id.tv_password));
        assertEquals("00:00", text(R.id.tv_rideTime));
        aMap.clickMarker(bike("10001"));
        assertEquals("您正在处于骑行状态", ShadowToast.getTextOfLatestToast());

        // Five seconds, then a move of 0.01 degrees north (about 1.1 km), then five more seconds.
        // The timer then reads 00:10 and the distance counts the move.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        moveTo(39.91, 116.4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("00:10", text(R.id.tv_rideTime));
        assertEquals("1110米", text(R.id.tv_rideDistance));
        // the first poll's answer (still riding) comes in before the lock closes, as 10 s apart it would
        Backend.waitFor(() -> ShadowLog.getLogsForTag("MapActivity").toString().contains("Polling"));

        // The lock closing is reported straight to the backend. The next poll within the 10 idled
        // seconds sees the trip over, returns the state to 61 and hides the riding panel.
        backend.post("device/lockclose", "{\"tno\":\"10003\"}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Backend.waitFor(() -> map.currentState == 61);
        assertEquals("行程已结束", ShadowToast.getTextOfLatestToast());
        assertFalse(shown(R.id.ll_riding));
    }

    @Test
    public void theServersRefusalsOfReserveAndUnlockAreShown() throws Exception {
        // Starts a ride on bike 10004 on the server for the signed-in user, unknown to the app.
        // The app still shows state 61, but the server refuses both the reservation and the unlock
        // with the same message.
        backend.post("bike/psw2", "{\"tno\":\"10004\",\"userlng\":116.4,\"userlat\":39.9}");
        aMap.clickMarker(bike("10001"));
        map.findViewById(R.id.btn_reserve).performClick();
        Backend.waitFor(() -> "您已有进行中的预约或行程".equals(ShadowToast.getTextOfLatestToast()));
        // Clears the first toast so the second wait can only pass on a toast caused by the unlock.
        ShadowToast.reset();
        map.findViewById(R.id.btn_unlock).performClick();
        Backend.waitFor(() -> "您已有进行中的预约或行程".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(61, map.currentState);
    }

    @Test
    public void anUnreadableAnswerToUnlockShowsTheFailureTip() throws Exception {
        aMap.clickMarker(bike("10003"));
        // From here on every reply is a 502 with an HTML page, which cannot be read as JSON. The
        // unlock tap must then show tip_191 and leave the state at 61.
        backend.answerAll(502, "<html><body>Bad Gateway</body></html>");
        map.findViewById(R.id.btn_unlock).performClick();
        Backend.waitFor(() -> map.getString(R.string.tip_191).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(61, map.currentState);
    }

    @Test
    public void theLocationLayerTurnedOffAndOnAgainFollowsTheUser() {
        // Turning the layer off and on again must keep it following the user. After a new fix at
        // 39.91, 116.41 the user's marker sits there, checked to 1e-9 degrees.
        aMap.setMyLocationEnabled(false);
        aMap.setMyLocationEnabled(true);
        moveTo(39.91, 116.41);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(39.91, map.markerNow.getPosition().latitude, 1e-9);
    }

    @Test
    public void backTwiceQuitsButOnlyWithinTwoSeconds() {
        // The first press only toasts and sets map.start. After 2 idled seconds start is back at
        // 0, so the next press counts as a first press again, and only the third press, right
        // after it, finishes the activity.
        map.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, map.start);
        map.onBackPressed();
        assertFalse(map.isFinishing());
        map.onBackPressed();
        assertTrue(map.isFinishing());
    }
}
