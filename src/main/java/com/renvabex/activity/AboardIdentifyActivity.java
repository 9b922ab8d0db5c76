/*
 * Shows a screen with only a title bar, titled for overseas user verification, whose back button
 * closes it.
 */
package com.renvabex.activity;

import android.os.Bundle;

import com.wlcxbj.bike.R;

/**
 * Real-name verification of overseas users: its title and the back button.
 */
public class AboardIdentifyActivity extends BaseActivity {

    @Override
    public void setContentViewID() {
        setContentView(R.layout.activity_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("海外用户认证");
    }
}
