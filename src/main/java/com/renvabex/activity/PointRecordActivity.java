/*
 * Fetches the points record of one type and shows it in a list; the same type string goes both to
 * the adapter, which styles rows by it, and to the request. The adapter holds the points list, so
 * the reply fills that list in place and notifies once.
 */
package com.renvabex.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.renvabex.adapter.PointRecordAdapter;
import com.renvabex.bean.PointBean;
import com.renvabex.global.Constants;
import com.renvabex.net.beanutil.HttpCommonUtil;
import com.renvabex.net.beanutil.ReplyHandler;
import com.renvabex.util.cache.CacheUtil;
import com.wlcxbj.bike.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The points record of one type (extra "type": "1" earned, the default; "0" spent, shown in red).
 */
public class PointRecordActivity extends BaseActivity {

    /**
     * Filled once from the reply; nothing reloads it while the screen is open.
     */
    private List<PointBean.PointModel> points = new ArrayList<>();

    @Override
    public void setContentViewID() {
        setContentView(R.layout.activity_record);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAuthNativeToken = CacheUtil.getAuthTokenCache(this);
        String type = getIntent().getStringExtra("type");
        // A missing extra falls back to "1", so an intent without a type asks for the default
        // record.
        if (type == null) {
            type = "1";
        }
        initTitle("积分记录");
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Declared final so the reply callback can notify it.
        final PointRecordAdapter adapter = new PointRecordAdapter(R.layout.item_point, points, this, type);
        recyclerView.setAdapter(adapter);
        JSONObject postBody = new JSONObject();
        try {
            postBody.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new HttpCommonUtil(this).requstServer(Constants.POINT_RECORD, mAuthNativeToken.getAuthToken().getAccess_token(), postBody, new ReplyHandler(this) {
            @Override
            public void onOk(JSONObject result) {
                PointBean bean = new Gson().fromJson(result.toString(), PointBean.class);
                // A reply without points still notifies, leaving the list empty.
                if (bean.getPoints() != null) {
                    points.addAll(bean.getPoints());
                }
                adapter.notifyDataSetChanged();
            }
        });
    }
}
