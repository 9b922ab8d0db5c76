/*
 * Shows a purchase screen for a month or a year membership card and buys that card from the
 * account balance. onCreate reads the intent extras and fills the labels. A tap on buy checks the
 * cached balance against a fixed price, then shows either a confirm dialog whose right button
 * calls doBuy or a hint dialog that opens the recharge screen. doBuy posts the card type with the
 * cached access token, and on errcode 0 it finishes with result -1 so the caller can react.
 */
package com.renvabex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renvabex.bean.account.AccountToken;
import com.renvabex.global.Constants;
import com.renvabex.net.beanutil.HttpCallbackHandler;
import com.renvabex.net.beanutil.HttpCommonUtil;
import com.renvabex.util.DialogUtil;
import com.renvabex.util.ToastUtil;
import com.renvabex.util.cache.CacheUtil;
import com.wlcxbj.bike.R;

import org.json.JSONException;
import org.json.JSONObject;

public class VipCardActivity extends BaseActivity {

    private static final String TAG = "VipCardActivity";

    @Bind(R.id.tv_center)
    TextView title_tv;

    @Bind(R.id.tv_cardCost)
    TextView cardCost_tv;

    @Bind(R.id.tv_cardDes)
    TextView cardDes_tv;

    @Bind(R.id.btn_recharge)
    Button buy_btn;

    private String cardType;

    /**
     * Index 0 holds the month card text and index 1 the year card text; onCreate picks the index
     * with isMonthCard.
     */
    private String[] titles = {"购买月卡", "购买年卡"};
    private String[] cardCosts = {"月卡金额：20元", "年卡金额：200元"};
    private String[] decs = {"温馨提示：月卡使用账户余额购买，如果您的账户余额不足20元，请先去账户页面充值账户余额", "温馨提示：年卡使用账户余额购买，如果您的账户余额不足200元，请先去账户页面充值账户余额"};

    /**
     * Comes from the "hasCard" extra and only changes the confirm wording; it never blocks buying
     * again.
     */
    private boolean hasCard = false;

    @Override
    public void setContentViewID() {
        setContentView(R.layout.activity_vip_card);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //绑定view和参数
        ButterKnife.bind(this);
        // The extras are read once here, and isMonthCard and the buy flow use these values for the
        // rest of the activity's life.
        cardType = getIntent().getStringExtra("cardType");
        hasCard = getIntent().getBooleanExtra("hasCard", false);

        if (isMonthCard()) {
            title_tv.setText(titles[0]);
            cardCost_tv.setText(cardCosts[0]);
            cardDes_tv.setText(decs[0]);
        } else {
            title_tv.setText(titles[1]);
            cardCost_tv.setText(cardCosts[1]);
            cardDes_tv.setText(decs[1]);
        }
    }

    @OnClick({R.id.btn_recharge, R.id.ib_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_recharge:
                // The balance check runs before any dialog, so the confirm dialog appears only
                // when the cached balance covers the price.
                if (hasEnoughMoney()) {
                    String title;
                    if (hasCard) {
                        if (isMonthCard())
                            title = "您已经购买过月卡，是否再次购买？";
                        else
                            title = "您已经购买过年卡，是否再次购买？";
                    } else {
                        if (isMonthCard())
                            title = "您将使用余额购买月卡";
                        else
                            title = "您将使用余额购买年卡";
                    }
                    showConfirmDialog(title);
                } else {
                    showHintDialog();
                }
                break;
            case R.id.ib_back:
                finish();
                break;
        }
    }

    public void showHintDialog() {
        DialogUtil.showDoubleButtonDialog(this, "余额不足", "", "", "取消", "去充值", new DialogUtil.DoubleButtonListener() {
            @Override
            public void onLeftBtnClick() {
            }

            @Override
            public void onRightBtnClick() {
                startActivity(new Intent(VipCardActivity.this, RechargeActivity.class));
            }
        });
    }

    public void showConfirmDialog(String title) {
        DialogUtil.showDoubleButtonDialog(this, title, new DialogUtil.DoubleButtonListener() {
            @Override
            public void onLeftBtnClick() {
            }

            @Override
            public void onRightBtnClick() {
                doBuy();
            }
        });
    }

    public boolean isMonthCard() {
        // Calling equals on the literal means a missing extra, where cardType is null, gives
        // false, so anything other than "monthVip" is treated as the year card.
        return "monthVip".equals(cardType);
    }

    public boolean hasEnoughMoney() {
        AccountToken accountToken = CacheUtil.getAccountTokenCache(this);

        // The balance is held as a string in the cached token. For example, "19.5" against the
        // month cost of 20 returns false, and the hint dialog appears instead.
        double balance = Double.parseDouble(accountToken.getAccount().getBalance());
        double cost = 0;
        if (isMonthCard()) {
            // These prices repeat the amounts shown in cardCosts, so both must change together.
            cost = 20;
        } else {
            cost = 200;
        }

        if (balance >= cost)
            return true;
        else
            return false;
    }

    public void doBuy() {
        HttpCommonUtil httpCommonUtil = new HttpCommonUtil(this);
        mAuthNativeToken = CacheUtil.getAuthTokenCache(this);

        JSONObject postBoby = new JSONObject();
        try {
            // 2 = month card, 4 = year card
            postBoby.put("cardType", (isMonthCard()) ? 2 : 4);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The server reply comes back through this handler, and messages from it are shown with
        // ToastUtil.showUIThread.
        httpCommonUtil.requstServer(Constants.CARD_BUY, mAuthNativeToken.getAuthToken().getAccess_token(), postBoby, new HttpCallbackHandler<String>() {
            @Override
            public void onSuccess(String o) {
                try {
                    JSONObject result = new JSONObject(o);
                    int errcode = result.optInt("errcode");
                    String errmsg = result.optString("errmsg");
                    if (errcode == 0) {
                        // -1 is Activity.RESULT_OK, and the launching intent is sent back as the
                        // result data.
                        VipCardActivity.this.setResult(-1, getIntent());
                        VipCardActivity.this.finish();
                    } else {
                        // A nonzero errcode keeps the screen open and shows the server's errmsg.
                        ToastUtil.showUIThread(VipCardActivity.this, errmsg);
                    }
                } catch (JSONException e) {
                    // If the response body cannot be parsed, the error is only logged: no toast is
                    // shown and the screen stays open.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception error, String msg) {
                ToastUtil.showUIThread(VipCardActivity.this, msg);
            }
        });
    }
}
