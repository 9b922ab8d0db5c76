/*
 * Shows the amount passed in and, on the pay button, sends the card type to the card purchase
 * endpoint with the user's token. Success shows a toast, returns RESULT_OK and closes; failures
 * are left to ReplyHandler and keep the screen open for another try.
 */
package com.renvabex.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.renvabex.global.Constants;
import com.renvabex.global.NoContinuousClickListener;
import com.renvabex.net.beanutil.ReplyHandler;
import com.renvabex.net.beanutil.HttpCommonUtil;
import com.renvabex.util.ToastUtil;
import com.renvabex.util.cache.CacheUtil;
import com.wlcxbj.bike.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pays for a riding card (extras payValue and cardType) from the account balance; a paid card
 * returns RESULT_OK to the caller.
 */
public class PayActivity extends BaseActivity {

    /**
     * Kept as the intent's string and parsed to an int only when paying.
     */
    private String cardType;

    @Override
    public void setContentViewID() {
        setContentView(R.layout.activity_pay);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAuthNativeToken = CacheUtil.getAuthTokenCache(this);
        cardType = getIntent().getStringExtra("cardType");
        initTitle("支付");
        ((TextView) findViewById(R.id.tv_payValue)).setText(getString(R.string.currency_symble) + " " + getIntent().getStringExtra("payValue"));
        findViewById(R.id.btn_pay).setOnClickListener(new NoContinuousClickListener() {
            @Override
            public void doAction() {
                pay();
            }
        });
    }

    private void pay() {
        JSONObject postBody = new JSONObject();
        try {
            // The server receives the card type as a number, not as the string that was passed in.
            postBody.put("cardType", Integer.parseInt(cardType));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new HttpCommonUtil(this).requstServer(Constants.CARD_BUY, mAuthNativeToken.getAuthToken().getAccess_token(), postBody, new ReplyHandler(this) {
            @Override
            public void onOk(JSONObject result) {
                ToastUtil.show(PayActivity.this, "支付成功");
                // The caller learns of the purchase only through this result code.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
