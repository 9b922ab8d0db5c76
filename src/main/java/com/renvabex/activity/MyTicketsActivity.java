/*
 * Lists the user's coupons in a RecyclerView whose adapter holds the coupons list itself, so each
 * fetch edits that same list and then notifies. getCoupons runs on start, on each pull-down, and
 * from refreshList after a coupon is deleted. Success and failure both post MSG_CANCEL_REFRESH, so
 * either outcome ends the spinner.
 */
package com.renvabex.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvabex.adapter.TicketsAdapter;
import com.renvabex.bean.other.CouponBean;
import com.renvabex.global.Constants;
import com.renvabex.handler.CommonHandler;
import com.renvabex.net.beanutil.HttpCommonUtil;
import com.renvabex.net.beanutil.ReplyHandler;
import com.renvabex.util.cache.CacheUtil;
import com.wlcxbj.bike.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The user's coupons; pulling down fetches them again and CommonHandler's MSG_CANCEL_REFRESH
 * stops the spinner.
 */
public class MyTicketsActivity extends BaseActivity {

    /**
     * refreshList turns its spinner on before fetching again.
     */
    public SwipeRefreshLayout srl;

    /**
     * Shared with the adapter and only changed in place, never replaced, so the adapter always
     * sees the current entries.
     */
    private List<CouponBean> coupons = new ArrayList<>();
    private TicketsAdapter adapter;
    private CommonHandler<MyTicketsActivity> mHandler;

    @Override
    public void setContentViewID() {
        setContentView(R.layout.activity_my_tickets);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be read before the first getCoupons call below, which needs the access token.
        mAuthNativeToken = CacheUtil.getAuthTokenCache(this);
        mHandler = new CommonHandler<>(this);
        initTitle("我的优惠券");
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TicketsAdapter(R.layout.item_ticket, coupons, this);
        recyclerView.setAdapter(adapter);
        srl = (SwipeRefreshLayout) findViewById(R.id.srl);
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getCoupons();
            }
        });
        getCoupons();
    }

    public void getCoupons() {
        new HttpCommonUtil(this).requstServer(Constants.COUPON_LIST, mAuthNativeToken.getAuthToken().getAccess_token(), new JSONObject(), new ReplyHandler(this) {
            @Override
            public void onOk(JSONObject result) {
                // A missing coupons array yields a null list, which leaves the list empty.
                List<CouponBean> list = new Gson().fromJson(String.valueOf(result.optJSONArray("coupons")), new TypeToken<List<CouponBean>>() {
                }.getType());
                // Clearing first makes each fetch replace the list instead of appending to it.
                coupons.clear();
                if (list != null) {
                    coupons.addAll(list);
                }
                adapter.notifyDataSetChanged();
                mHandler.sendEmptyMessage(CommonHandler.MSG_CANCEL_REFRESH);
            }

            @Override
            public void onFailure(Exception error, String msg) {
                // The base handler still reports the failure; the extra message only stops the
                // spinner.
                super.onFailure(error, msg);
                mHandler.sendEmptyMessage(CommonHandler.MSG_CANCEL_REFRESH);
            }
        });
    }

    /**
     * After coupon was deleted on the server: drops it from the list and fetches the list again.
     * May be called from the network thread.
     */
    public void refreshList(final CouponBean coupon) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Removing the coupon first shows the deletion at once; the fetch then brings the
                // list in line with the server.
                coupons.remove(coupon);
                adapter.notifyDataSetChanged();
                // Shows the spinner for a fetch the user did not pull for.
                srl.setRefreshing(true);
                getCoupons();
            }
        });
    }
}
