/*
 * Ignores any click that comes less than 1000 ms after the last accepted one, and runs the
 * subclass's doAction only for accepted clicks.
 */
package com.renvabex.global;

import android.view.View;

import com.renvabex.util.LogUtil;

/**
 * 防止快速重复点击的监听事件
 */

public abstract class NoContinuousClickListener implements View.OnClickListener{

    private final static String TAG = "NoContinuousClickListener";

    private long lastClickTime = 0;

    @Override
    public void onClick(View view) {
        long currentClickTime = System.currentTimeMillis();
        // Example: accepted at time t, a click at t+600 is ignored and does not move
        // lastClickTime, so a click at t+1000 passes.
        if (currentClickTime - lastClickTime >= 1000) {
            lastClickTime = currentClickTime;
            doAction();
            LogUtil.e(TAG,"正常点击");
        }else{
            LogUtil.e(TAG,"重复点击");
        }
    }

    public abstract void doAction();
}
