/*
 * Shows one news item: the title comes from the intent straight away, and the body is fetched by
 * the item's id and filled in when the server answers.
 */
package com.renvabex.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renvabex.bean.NewsModel;
import com.renvabex.global.Constants;
import com.renvabex.net.beanutil.ReplyHandler;
import com.renvabex.net.beanutil.HttpCommonUtil;
import com.renvabex.util.cache.CacheUtil;
import com.wlcxbj.bike.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One news item (extras id and title): the title at once, the content once the server sends it.
 */
public class NewsDetailActivity extends BaseActivity {

    private TextView content_tv;

    @Override
    public void setContentViewID() {
        setContentView(R.layout.activity_news_detail);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the request below, which sends the access token.
        mAuthNativeToken = CacheUtil.getAuthTokenCache(this);
        initTitle(getIntent().getStringExtra("title"));
        content_tv = (TextView) findViewById(R.id.tv_content);
        JSONObject postBody = new JSONObject();
        try {
            // The id extra is sent as given, as a string.
            postBody.put("id", getIntent().getStringExtra("id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new HttpCommonUtil(this).requstServer(Constants.INFORMATION_DETAIL, mAuthNativeToken.getAuthToken().getAccess_token(), postBody, new ReplyHandler(this) {
            @Override
            public void onOk(JSONObject result) {
                // Only the content field of the news object is shown; the title stays the one
                // passed in.
                content_tv.setText(new Gson().fromJson(result.optJSONObject("news").toString(), NewsModel.class).getContent());
            }
        });
    }
}
