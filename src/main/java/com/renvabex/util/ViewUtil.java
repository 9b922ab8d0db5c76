/*
 * Builds small views for an Activity: a footer inflated from a layout resource, and a
 * tap-to-dismiss image laid over a FrameLayout in the window.
 */
package com.renvabex.util;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.wlcxbj.bike.R;

public class ViewUtil {
    public static View getFooterView(Context ctx){
        // With a null root, the footer's root layout attributes are not applied until a parent
        // such as a list adds it.
        return LayoutInflater.from(ctx).inflate(R.layout.msg_footer,null);
    }

    public static void addFloatView(Activity act, int layoutId, int resId) {
        final View viewFloat =  act.getWindow().getDecorView().findViewById(layoutId);
        // If no view with that id exists, or if its parent is not a FrameLayout, the call does
        // nothing.
        if(viewFloat!=null) {
            ViewParent vParent = viewFloat.getParent();
            if (vParent instanceof FrameLayout) {
                // Full-screen overlay image that removes itself when tapped
                final FrameLayout frameLayout = (FrameLayout) vParent;
                final ImageView imageView = new ImageView(act);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                imageView.setLayoutParams(params);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageResource(resId);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        frameLayout.removeView(imageView);
                    }
                });
                // The image is added last, so it draws above the FrameLayout's other children, and
                // each call adds another overlay.
                frameLayout.addView(imageView);
            }
        }
    }
}
