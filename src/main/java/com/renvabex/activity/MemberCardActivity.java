/*
 * Shows the user's riding cards in a list and reloads them from the server each time the screen
 * resumes. onCreate binds the views, reads the cached auth token and attaches an adapter over the
 * datas list. getCardList later refills that same list on the UI thread. Tapping a card opens its
 * details when its buy status is "1" and otherwise opens the listing for its card type.
 */
package com.renvabex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renvabex.adapter.MemberCardListAdapter;
import com.renvabex.bean.MemberCardModel;
import com.renvabex.global.Constants;
import com.renvabex.net.beanutil.HttpCallbackHandler;
import com.renvabex.net.beanutil.HttpCommonUtil;
import com.renvabex.util.LogUtil;
import com.renvabex.util.ToastUtil;
import com.renvabex.util.cache.CacheUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wlcxbj.bike.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberCardActivity extends BaseActivity {
    private static final String TAG = "MemberCardActivity";
    @Bind(R.id.ib_back)
    FrameLayout ibBack;
    @Bind(R.id.listView)
    ListView listView;

    private HttpCommonUtil httpCommonUtil;
    private List<MemberCardModel> datas;
    private MemberCardListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);
        httpCommonUtil = new HttpCommonUtil(this);
        mAuthNativeToken = CacheUtil.getAuthTokenCache(this);

        // The adapter keeps this list instance, so later updates must change its contents rather
        // than replace the field.
        datas = new ArrayList<>();
        adapter = new MemberCardListAdapter(this, datas);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes datas directly, which matches the rows because the adapter is
                // built on the same list. The detail screen gets the whole model under "info",
                // which requires MemberCardModel to be Serializable. Any other status passes only
                // the card type.
                if("1".equals(datas.get(position).getBuyStatus())){
                    Intent intent = new Intent(MemberCardActivity.this, MemberCardDetailActivity.class);
                    intent.putExtra("info", (Serializable) datas.get(position));
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(MemberCardActivity.this, MemberCardListActivity.class);
                    intent.putExtra("cardType", datas.get(position).getCardType());
                    startActivity(intent);
                }

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate refreshes the list after returning from either
        // screen opened by a tap, as well as on first display.
        getCardList();
    }

    @OnClick({R.id.ib_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
        }
    }

    @Override
    public void setContentViewID() {
        setContentView(R.layout.activity_member_card);
    }

    public void getCardList() {
        // The request sends an empty JSON body, with only the access token attached.
        JSONObject postBody = new JSONObject();
        httpCommonUtil.requstServer(Constants.MEMBER_CARD_ALL, mAuthNativeToken.getAuthToken().getAccess_token(), postBody, new HttpCallbackHandler<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject result = new JSONObject(response);
                    int errcode = result.optInt("errcode");
                    String errmsg = result.optString("errmsg");

                    // Only errcode 0 updates the list. Other codes, or a missing ridingCards
                    // array, leave the current cards as they are.
                    if (errcode == 0) {
                        JSONArray array = result.optJSONArray("ridingCards");
                        if(array != null){
                            Gson gson = new Gson();
                            // Gson maps each array element to a MemberCardModel. Parsing happens
                            // in the callback, and only the list swap is posted to the UI thread.
                            final List<MemberCardModel> list = gson.fromJson(array.toString(), new TypeToken<List<MemberCardModel>>() {
                            }.getType());
                            // clear plus addAll replaces the contents while keeping the list
                            // reference the adapter holds. Both run on the UI thread with the
                            // refresh, so the list view never sees the contents change unnotified.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    datas.clear();
                                    datas.addAll(list);
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Exception error, String msg) {
                // Failures are logged and the message is shown as a toast; the list keeps whatever
                // it held before.
                LogUtil.e(TAG, "会员卡列表请求失败  " + msg);
                ToastUtil.showUIThread(MemberCardActivity.this, msg);
            }
        });
    }
}
