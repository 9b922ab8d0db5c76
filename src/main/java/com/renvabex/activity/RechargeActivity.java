/*
 * Shows a screen with only a title bar, titled for recharging, whose back button closes it.
 */
package com.renvabex.activity;

import android.os.Bundle;

import com.wlcxbj.bike.R;

/**
 * Recharge screen: its title and the back button.
 */
public class RechargeActivity extends BaseActivity {

    @Override
    public void setContentViewID() {
        setContentView(R.layout.activity_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("充值");
    }
}
