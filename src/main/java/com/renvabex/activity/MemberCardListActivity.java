/*
 * Lists the member cards the current user has bought and offers to buy a default card of the type
 * the caller chose. onCreate binds the views, reads the card type, hands an empty list to the
 * adapter and asks the server for the bought cards. getCardList fills the default card header and
 * the datas list from a single response, posting each UI step with runOnUiThread and sorting the
 * list last. Paying opens PayActivity with the shown price, and this screen closes when payment
 * returns RESULT_OK.
 */
package com.renvabex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renvabex.adapter.MemberCardListAdapter;
import com.renvabex.bean.MemberCardModel;
import com.renvabex.global.Constants;
import com.renvabex.net.beanutil.HttpCallbackHandler;
import com.renvabex.net.beanutil.HttpCommonUtil;
import com.renvabex.util.CardSortComparator;
import com.renvabex.util.LogUtil;
import com.renvabex.util.ToastUtil;
import com.renvabex.util.cache.CacheUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wlcxbj.bike.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员卡列表
 */
public class MemberCardListActivity extends BaseActivity {

    @Bind(R.id.ib_back)
    FrameLayout ibBack;
    @Bind(R.id.listView)
    ListView listView;

    /**
     * The adapter is built over datas. getCardList later fills and sorts datas in place and then
     * calls notifyDataSetChanged.
     */
    private MemberCardListAdapter adapter;

    //当前购买的普通会员卡数据
    @Bind(R.id.tv_cardType)
    TextView cardType_tv;       //会员卡名称
    @Bind(R.id.tv_newPrice)
    TextView newPrice_tv;       //会员卡现价
    @Bind(R.id.tv_oldPrice)
    TextView oldPrice_tv;
    @Bind(R.id.tv_payNow)
    TextView payNow_tv;         //立即支付
    @Bind(R.id.rl_defaultCard)
    RelativeLayout defaultCard_rl;  //预付卡布局

    //会员卡列表data
    private List<MemberCardModel> datas;

    private static final int REQUEST_PAY = 1;
    private static final String TAG = "MemberCardActivity";

    private HttpCommonUtil httpCommonUtil;

    /**
     * Comes from the caller's "cardType" extra. It is both the filter sent to the server and the
     * type passed on when paying. If the extra is absent the value is null, and JSONObject.put
     * with a null value leaves the key out of the request.
     */
    private String cardType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        httpCommonUtil = new HttpCommonUtil(this);
        // The cached token must be loaded before getCardList, which reads the access token from
        // it.
        mAuthNativeToken = CacheUtil.getAuthTokenCache(this);
        //获取传递过来的cardType
        cardType = getIntent().getStringExtra("cardType");

        // datas starts empty, so the list shows nothing until the response is parsed.
        datas = new ArrayList<>();
        adapter = new MemberCardListAdapter(this,datas);
        listView.setAdapter(adapter);
        getCardList();
    }


    @Override
    public void setContentViewID() {
        setContentView(R.layout.activity_member_card_list);
    }

    @OnClick({R.id.ib_back,R.id.tv_payNow})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.ib_back:
                finish();
                break;
            case R.id.tv_payNow:
                Intent payIntent = new Intent(this,PayActivity.class);
                // The price comes from the header text that the response filled. A tap before the
                // response arrives sends whatever text the layout shows at that moment.
                payIntent.putExtra("payValue",newPrice_tv.getText().toString());
                payIntent.putExtra("cardType",cardType);
                startActivityForResult(payIntent,REQUEST_PAY);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from other requests, and payments that do not return RESULT_OK, leave the list
        // open.
        if(requestCode == REQUEST_PAY && resultCode == RESULT_OK){
            finish();
        }
    }

    /**
     * 请求服务器查询当前用户已购买的会员卡
     */
    public void getCardList(){
        JSONObject postBody = new JSONObject();
        try {
            postBody.put("cardType",cardType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The request carries the user's access token and the card type filter. The callback then
        // either shows an error or fills the screen.
        httpCommonUtil.requstServer(Constants.MEMBER_CARD_BOUGHT, mAuthNativeToken.getAuthToken().getAccess_token(), postBody, new HttpCallbackHandler<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    final JSONObject result = new JSONObject(response);
                    // optInt yields 0 when errcode is missing, so such a response counts as
                    // success. Any non-zero code toasts errmsg without touching the views.
                    int errcode = result.optInt("errcode");
                    if (errcode != 0) {
                        ToastUtil.showUIThread(MemberCardListActivity.this, result.optString("errmsg"));
                        return;
                    }
                    //请求成功，解析数据
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The header shows the card on sale for this type: its name, its
                            // current price, and its original price with a 元 suffix (originalPrice
                            // 30 gives "30元").
                            JSONObject obj = result.optJSONObject("ridingCard");
                            cardType_tv.setText(obj.optString("cardName"));
                            newPrice_tv.setText(obj.optString("price"));
                            oldPrice_tv.setText(obj.optString("originalPrice")+"元");
                        }
                    });

                    //解析会员卡集合
                    final JSONArray array = result.optJSONArray("userRidingCardsNormal");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(array!=null){
                                // Gson maps each JSON object in the array to a MemberCardModel by
                                // field name.
                                List<MemberCardModel> list = new Gson().fromJson(array.toString(),new TypeToken<List<MemberCardModel>>(){}.getType());
                                // With at least one normal card, the default card block is hidden.
                                // An empty or missing array shows it, so a user with 0 cards sees
                                // the offer to buy one.
                                if(list.size()>0){
                                    datas.addAll(list);
                                    defaultCard_rl.setVisibility(View.GONE);
                                }else if(list.size() == 0){
                                    defaultCard_rl.setVisibility(View.VISIBLE);
                                }
                            }else{
                                defaultCard_rl.setVisibility(View.VISIBLE);
                            }
                        }
                    });

                    //解析已失效会员卡集合
                    JSONArray array2 = result.optJSONArray("userRidingCardsInvalid");
                    // Expired cards join the same list, on the UI thread like the normal ones, but
                    // never change the default card block's visibility.
                    if(array2!=null){
                        // Unlike the normal cards, this array is parsed before posting, and an
                        // empty result posts nothing.
                        final List<MemberCardModel> list = new Gson().fromJson(array2.toString(),new TypeToken<List<MemberCardModel>>(){}.getType());
                        if(list.size()>0){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    datas.addAll(list);
                                }
                            });
                        }
                    }

                    // This is posted after the header, normal-card and expired-card runnables, and
                    // the main thread runs them in order. So the sort sees the normal cards as well
                    // as the expired ones.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // CardSortComparator orders the normal and expired cards together. The
                            // adapter is notified once, after the sort.
                            Collections.sort(datas,new CardSortComparator());
                            adapter.notifyDataSetChanged();
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that is not valid JSON shows the tip_191 string instead of a server
                    // message.
                    ToastUtil.showUIThread(MemberCardListActivity.this, getString(R.string.tip_191));
                }
            }

            @Override
            public void onFailure(Exception error, String msg) {
                // On failure nothing is added, so the list stays empty and the default card block
                // keeps the visibility set by the layout.
                LogUtil.e(TAG, "会员卡列表请求失败  " + msg);
                ToastUtil.showUIThread(MemberCardListActivity.this,msg);
            }
        });
    }
}
