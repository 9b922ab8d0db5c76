/*
 * Receives the outcome of one asynchronous request made through OkhttpHelper.
 */
package com.renvabex.net;

import okhttp3.Response;

/**
 * Outcome of one request, called on OkHttp's thread: success for any HTTP reply, failure when no
 * reply came.
 */
public interface OkhttpCallBack {
    void success(Response response);

    void failure(Exception e, String message);
}
