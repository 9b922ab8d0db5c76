/*
 * Fixes the startup order every screen relies on: the platform onCreate runs first, then the
 * subclass's setContentViewID, so views exist as soon as super.onCreate returns; initTitle then
 * wires the shared title bar.
 */
package com.renvabex.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.renvabex.bean.account.AuthNativeToken;

/**
 * Base of every screen: onCreate sets the screen's layout through setContentViewID, so subclasses
 * can bind their views right after super.onCreate.
 */
public abstract class BaseActivity extends FragmentActivity {

    /**
     * Left null here; each screen reads it from CacheUtil itself before it calls the server.
     */
    protected AuthNativeToken mAuthNativeToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewID();
    }

    public abstract void setContentViewID();

    /**
     * Shows title in the title bar (tv_center); its back button (ib_back) closes the screen.
     */
    protected void initTitle(String title) {
        ((TextView) findViewById(com.wlcxbj.bike.R.id.tv_center)).setText(title);
        // The back button only finishes the screen and sets no result.
        findViewById(com.wlcxbj.bike.R.id.ib_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
