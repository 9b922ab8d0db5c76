/*
 * Sends POST requests through one shared OkHttpClient, created on the first getInstance call and
 * reused after that, so all requests share its connection pool and timeouts. postReqWithToken
 * builds the request, adds the token header when there is a token, and enqueues it. The outcome
 * goes to an OkhttpCallBack on OkHttp's thread.
 */
package com.renvabex.net;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One OkHttpClient for the whole app; requests run asynchronously.
 */
public class OkhttpHelper {

    private static OkhttpHelper instance;
    private final OkHttpClient client;

    private OkhttpHelper() {
        // Waits up to 10 seconds to connect and 20 seconds to read.
        client = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).build();
    }

    public static synchronized OkhttpHelper getInstance(Context context) {
        if (instance == null) {
            instance = new OkhttpHelper();
        }
        return instance;
    }

    /**
     * Posts body to url with the header Authorization: "tokenType token"; without a token (sign-in
     * requests) no Authorization header is sent.
     */
    public void postReqWithToken(String url, RequestBody body, String tokenType, String token, final OkhttpCallBack callBack) {
        Request.Builder builder = new Request.Builder().url(url).post(body);
        if (!TextUtils.isEmpty(token)) {
            // For example, tokenType Bearer and token abc give the header value "Bearer abc".
            builder.header("Authorization", tokenType + " " + token);
        }
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.failure(e, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The response is passed on while still open; the callback owns it and must close
                // its body.
                callBack.success(response);
            }
        });
    }
}
