/*
 * Checks the phone number for both buttons, then either asks for an SMS code or logs in with phone
 * and code; neither call sends an access token. A sent code resets COUNTER to 60, disables the
 * get-code button and starts the COUNT_AFTER_GET_CHECKNUM messages, which onDestroy removes. A
 * good login parses the same reply into AuthNativeToken and AccountToken and caches both, which
 * MapActivity reads on its next resume.
 */
package com.renvabex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.renvabex.bean.account.AccountToken;
import com.renvabex.bean.account.AuthNativeToken;
import com.renvabex.global.Constants;
import com.renvabex.handler.CommonHandler;
import com.renvabex.net.beanutil.ReplyHandler;
import com.renvabex.net.beanutil.HttpCommonUtil;
import com.renvabex.util.CommonUtil;
import com.renvabex.util.ToastUtil;
import com.renvabex.util.cache.CacheUtil;
import com.wlcxbj.bike.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-in by phone number and SMS code. After a code is sent, CommonHandler counts COUNTER down on
 * the get-code button once a second; a good login caches both tokens and closes the screen.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Seconds left before another code may be asked for.
     */
    public static int COUNTER = 60;

    public Button getCheckNumber;
    public CommonHandler<RegisterActivity> mHandler;

    private EditText phone_et;
    private EditText checkNumber_et;
    private HttpCommonUtil httpCommonUtil;

    @Override
    public void setContentViewID() {
        setContentView(R.layout.activity_register);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new CommonHandler<>(this);
        httpCommonUtil = new HttpCommonUtil(this);
        phone_et = (EditText) findViewById(R.id.et_phone);
        checkNumber_et = (EditText) findViewById(R.id.et_checkNumber);
        getCheckNumber = (Button) findViewById(R.id.btn_getCheckNumber);
        getCheckNumber.setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown messages so none reaches a destroyed screen.
        mHandler.removeMessages(CommonHandler.COUNT_AFTER_GET_CHECKNUM);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        String phone = phone_et.getText().toString().trim();
        // Only a 1 followed by ten digits passes, after trimming; e.g. a ten-digit input stops
        // both the code request and the login.
        if (!phone.matches("1\\d{10}")) {
            ToastUtil.show(this, "请输入正确的手机号");
            return;
        }
        JSONObject postBody = new JSONObject();
        try {
            postBody.put("phone", phone);
            // The code is added only for login; the get-code request carries the phone alone.
            if (view.getId() == R.id.btn_login) {
                postBody.put("code", checkNumber_et.getText().toString().trim());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (view.getId() == R.id.btn_getCheckNumber) {
            // No token exists yet, so null goes in its place.
            httpCommonUtil.requstServer(Constants.CHECK_CODE, null, postBody, new ReplyHandler(this) {
                @Override
                public void onOk(JSONObject result) {
                    // Reset before the first tick, so each new code starts the wait from 60 again.
                    COUNTER = 60;
                    CommonUtil.setButtonEnabled(getCheckNumber, false);
                    // Sent without delay, so the first countdown step runs at once.
                    mHandler.sendEmptyMessage(CommonHandler.COUNT_AFTER_GET_CHECKNUM);
                }
            });
        } else {
            httpCommonUtil.requstServer(Constants.LOGIN, null, postBody, new ReplyHandler(this) {
                @Override
                public void onOk(JSONObject result) {
                    Gson gson = new Gson();
                    // Both tokens are parsed from the same reply body.
                    CacheUtil.saveAuthTokenCache(RegisterActivity.this, gson.fromJson(result.toString(), AuthNativeToken.class));
                    CacheUtil.saveAccountTokenCache(RegisterActivity.this, gson.fromJson(result.toString(), AccountToken.class));
                    finish();
                }
            });
        }
    }
}
