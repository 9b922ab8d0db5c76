/*
 * Shows the signed-in user's finished rides as a vertical list. onCreate reads the cached sign-in
 * token, binds an adapter to the rents list, then posts an empty body to the ride-history address.
 * The ReplyHandler runs onOk on the UI thread, which appends the parsed rides to that same list
 * and refreshes the adapter.
 */
package com.renvabex.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvabex.adapter.MyRoutesAdapter;
import com.renvabex.bean.history.RentBikeBean;
import com.renvabex.global.Constants;
import com.renvabex.net.beanutil.HttpCommonUtil;
import com.renvabex.net.beanutil.ReplyHandler;
import com.renvabex.util.cache.CacheUtil;
import com.wlcxbj.bike.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The user's ride history.
 */
public class RouteActivity extends BaseActivity {

    private List<RentBikeBean> rents = new ArrayList<>();

    @Override
    public void setContentViewID() {
        setContentView(R.layout.activity_record);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A cached token is required, because the request below reads its access_token with no
        // null check.
        mAuthNativeToken = CacheUtil.getAuthTokenCache(this);
        initTitle("我的行程");
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        final MyRoutesAdapter adapter = new MyRoutesAdapter(R.layout.item_route, rents, this);
        recyclerView.setAdapter(adapter);
        new HttpCommonUtil(this).requstServer(Constants.RENT_HISTORY, mAuthNativeToken.getAuthToken().getAccess_token(), new JSONObject(), new ReplyHandler(this) {
            @Override
            public void onOk(JSONObject result) {
                // A reply without a rents array gives String.valueOf(null), the text "null", which
                // Gson parses to null; that is why the list is checked before addAll.
                List<RentBikeBean> list = new Gson().fromJson(String.valueOf(result.optJSONArray("rents")), new TypeToken<List<RentBikeBean>>() {
                }.getType());
                if (list != null) {
                    rents.addAll(list);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }
}
