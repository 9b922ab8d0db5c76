/*
 * Lets request helpers report a parsed reply or an error back to their caller.
 */
package com.renvabex.net.beanutil;

/**
 * Result of a backend request: onSuccess with the parsed reply, onFailure with the error and its
 * message. Called on the network thread.
 */
public interface HttpCallbackHandler<T> {
    void onSuccess(T result);

    void onFailure(Exception error, String msg);
}
