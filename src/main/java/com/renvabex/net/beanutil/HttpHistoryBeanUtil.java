/*
 * Wraps an HttpCommonUtil bound to the given activity. Each request method forwards the token,
 * body and handler to that helper together with the matching backend address.
 */
package com.renvabex.net.beanutil;

import android.app.Activity;

import com.renvabex.global.Constants;

import org.json.JSONObject;

/**
 * Requests for the user's history lists.
 */
public class HttpHistoryBeanUtil {

    private HttpCommonUtil httpCommonUtil;

    public HttpHistoryBeanUtil(Activity context) {
        httpCommonUtil = new HttpCommonUtil(context);
    }

    /**
     * One page of the user's messages (pageNo, pageSize and an optional type in postBody).
     */
    public void getMessageList(String token, JSONObject postBody, HttpCallbackHandler<String> handler) {
        httpCommonUtil.requstServer(Constants.MESSAGE_LIST, token, postBody, handler);
    }
}
