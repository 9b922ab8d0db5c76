/*
 * Sends JSON POST requests with a bearer token through an OkhttpHelper and turns each response
 * into HttpCallbackHandler success or failure calls. The constructor stores the helper in a static
 * field, so every instance uses the helper from the latest construction, while each instance keeps
 * its own Activity for public parameters. requstServer hands the handler the raw body text, and
 * getBikePsw2 builds its request from a BikePswBean and hands over a parsed BikePswToken. In both,
 * an error status reports the body's errmsg with no exception, and a failed connection forwards
 * the helper's exception and message.
 */
package com.renvabex.net.beanutil;

import android.app.Activity;
import android.text.TextUtils;

import com.renvabex.bean.bike.BikePswBean;
import com.renvabex.bean.bike.BikePswToken;
import com.renvabex.global.Constants;
import com.renvabex.net.OkhttpCallBack;
import com.renvabex.net.OkhttpEngine;
import com.renvabex.net.OkhttpHelper;
import com.renvabex.util.LogUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpCommonUtil {

    private static final String TAG = "HttpCommonUtil";
    /**
     * Static, so constructing any instance replaces the helper for all instances.
     */
    private static OkhttpHelper okhttpHelper;
    /**
     * Passed to OkhttpEngine to add the public parameters to each request body.
     */
    private Activity mContext;

    public HttpCommonUtil(Activity context) {
        okhttpHelper = OkhttpHelper.getInstance(context);
        mContext = context;

    }

    /**
     * The token is sent under the "Bearer" scheme, and json is serialized only after the public
     * parameters are added.
     */
    public void requstServer(String url, final String token, final JSONObject json, final HttpCallbackHandler httpCallbackHandler) {

        OkhttpEngine.addPublicParamsToJsonObject(json, mContext);
        LogUtil.e(TAG, "请求上行:" + json.toString());
        final RequestBody body = RequestBody.create(MediaType.parse("application/json"), json.toString());

        okhttpHelper.postReqWithToken(url, body, "Bearer", token, new OkhttpCallBack() {
            @SuppressWarnings("deprecation")
            @Override
            public void success(Response response) {
                try {
                    JSONObject jsonObject;
                    // The body can be read only once, so the text is kept for logging and for
                    // either outcome.
                    final String result = response.body().string();
                    LogUtil.e(TAG, "请求下行:" + result);

                    if (response.isSuccessful()) {

                        httpCallbackHandler.onSuccess(result);

                    } else {

                        // For example, status 401 with body {"errmsg":"token expired"} gives
                        // onFailure(null, "token expired"), and a body without errmsg gives an
                        // empty string.
                        jsonObject = new JSONObject(result);
                        if (httpCallbackHandler != null) {
                            httpCallbackHandler.onFailure(null, jsonObject.optString("errmsg"));
                        }
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    if (httpCallbackHandler != null) {
                        httpCallbackHandler.onFailure(e, e.getMessage());
                    }
                } catch (JSONException e) {
                    // An error body that is no JSON, such as a proxy's error page, fails with the
                    // status line's message.
                    e.printStackTrace();
                    if (httpCallbackHandler != null) {
                        httpCallbackHandler.onFailure(e, response.message());
                    }
                }
            }

            @Override
            public void failure(Exception e, String message) {
                // Reached when the helper reports a failure instead of a response; its exception
                // and message go to the handler unchanged.
                LogUtil.e(TAG, "连接服务器失败");

                if (httpCallbackHandler != null) {
                    httpCallbackHandler.onFailure(e, message);
                }

            }
        });
    }

    /**
     * 请求后台获取车辆密码
     */
    public void getBikePsw2(final String token, final BikePswBean bikePswBean, final HttpCallbackHandler httpCallbackHandler) {
        // Only fields that were put before a JSONException are sent, because the request still
        // goes out after the catch.
        JSONObject json = new JSONObject();
        try {

            // tno and tid are sent only when non-empty, while both coordinates are always sent.
            if (!TextUtils.isEmpty(bikePswBean.getTno())) {
                json.put("tno", bikePswBean.getTno());
            }
            if (!TextUtils.isEmpty(bikePswBean.getTid())) {
                json.put("tid", bikePswBean.getTid());
            }
            json.put("userlng", bikePswBean.getUserlng());
            json.put("userlat", bikePswBean.getUserlat());
            LogUtil.e(TAG, "请求密码上行" + bikePswBean.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkhttpEngine.addPublicParamsToJsonObject(json, mContext);
        final RequestBody body = RequestBody.create(MediaType.parse("application/json"), json.toString());

        // Posts to the fixed BIKE_PSW2 endpoint rather than a caller-given URL.
        okhttpHelper.postReqWithToken(Constants.BIKE_PSW2, body, "Bearer", token, new OkhttpCallBack() {
            @Override
            public void success(Response response) {
                try {

                    final String result = response.body().string();
                    // Parsed before the status check, so error bodies also go through BikePswToken
                    // for errmsg. An empty body parses to null, and one that is no JSON throws.
                    final BikePswToken tokenBean = new Gson().fromJson(result, BikePswToken.class);

                    // 响应中含车辆密码，不写入日志
                    LogUtil.e(TAG, "获取车辆密码推送");

                    if (response.isSuccessful()) {

                        LogUtil.e(TAG, "获取车辆密码");
                        // The handler receives the parsed object, which is null when the body was
                        // empty.
                        httpCallbackHandler.onSuccess(tokenBean);

                    } else {
                        LogUtil.e(TAG, "获取车辆密码");
                        if (httpCallbackHandler != null) {
                            // Reports no exception, and passes a null message when the body gave
                            // no object.
                            httpCallbackHandler.onFailure(null, tokenBean == null ? null : tokenBean.getErrmsg());
                        }
                    }

                } catch (IOException | JsonSyntaxException e) {
                    // Read and parse failures both reach the handler with the exception but a null
                    // message, unlike requstServer, which passes the exception's message.
                    e.printStackTrace();
                    if (httpCallbackHandler != null) {
                        httpCallbackHandler.onFailure(e, null);
                    }
                }
            }

            @Override
            public void failure(Exception e, String msg) {
                LogUtil.e(TAG, "连接服务器失败");

                if (httpCallbackHandler != null) {
                    // Forwards the helper's exception and message as they are.
                    httpCallbackHandler.onFailure(e, msg);
                }
            }
        });
    }
}
