// Stand-in for the AMap SDK's MapView: the AMap SDK is not served by Maven Central and its map
// is a native renderer, so this view paints only a plain background to show where the map is.
package com.amap.api.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final AMap map = new AMap();

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        // This has no lifecycle methods such as onCreate or onResume, which the SDK's MapView
        // requires.
        super(context, attrs);
        setBackgroundColor(0xFFE8EFE0);
    }

    public AMap getMap() {
        return map;
    }
}
