/*
 * Drives one scripted session and records it instead of asserting anything. It signs in, grants
 * fine location, builds MapActivity and feeds it a GPS fix, then waits for markers, taps a bike
 * and waits for the walking-route text. Finally it dumps the visible texts and renders the window
 * to a PNG. Each wait must come before the step that reads what it waits for, since the markers
 * and the route text only appear after the fix and the tap.
 */
package com.renvabex;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.renvabex.activity.MapActivity;
import com.wlcxbj.bike.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app (its launcher, MapActivity) against the backend stand-in, signed in and located
 * near the seeded bikes; prints what the screen shows and saves it as map.png. Run it with
 * mvn -B test -Dtest=StartApp (the normal test run leaves it out).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void start() throws Exception {
        System.out.println("Backend stand-in at " + System.getProperty("bike.server"));
        backend.signIn(Backend.PHONE);
        // This must come before buildActivity, because setup() runs onCreate through onResume with
        // whatever permissions are granted at that moment.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        final MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        fix.setTime(System.currentTimeMillis());
        // The fix is injected only after setup(), so it reaches whatever listener the activity
        // registered while resuming.
        shadowOf((LocationManager) map.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        final AMap aMap = ((MapView) map.findViewById(R.id.mapView)).getMap();
        // More than one marker is needed because one of them marks the user. The condition only
        // holds once at least one bike has been drawn.
        Backend.waitFor(() -> aMap.getMapScreenMarkers().size() > 1);
        for (Marker marker : aMap.getMapScreenMarkers()) {
            System.out.println("marker " + marker.getTitle() + " at " + marker.getPosition().latitude + ", " + marker.getPosition().longitude);
        }
        // the user taps the first bike: its order window opens with the walking route
        aMap.clickMarker(aMap.getMapScreenMarkers().get(1));
        // An empty walk-info text means the order window has not been filled yet. A non-empty one
        // marks the route result as arrived.
        Backend.waitFor(() -> ((TextView) map.findViewById(R.id.tv_walkInfo)).length() > 0);
        printTexts(map.getWindow().getDecorView());
        View decor = map.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size. createBitmap throws on a zero width or
        // height, so the window must already have been laid out by setup().
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("map.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot " + png.getAbsolutePath());
    }

    /**
     * Walks the view tree depth-first in child order and prints each non-empty TextView, which
     * includes buttons and edit fields as TextView subclasses. A view that is not VISIBLE is
     * skipped with its whole subtree, so text inside a hidden panel never prints.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
