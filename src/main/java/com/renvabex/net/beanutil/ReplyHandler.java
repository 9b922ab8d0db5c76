/*
 * Turns a raw reply string into a JSON object and routes it by its errcode, so screens only need
 * to write onOk.
 */
package com.renvabex.net.beanutil;

import android.app.Activity;
import android.text.TextUtils;

import com.renvabex.util.ToastUtil;
import com.wlcxbj.bike.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A backend reply for a screen: errcode 0 runs onOk with the reply on the UI thread, another
 * errcode toasts its errmsg, a failed request toasts its message (tip_191 when it has none).
 */
public abstract class ReplyHandler implements HttpCallbackHandler<String> {

    private final Activity activity;

    public ReplyHandler(Activity activity) {
        this.activity = activity;
    }

    public abstract void onOk(JSONObject result);

    @Override
    public void onSuccess(String response) {
        final JSONObject result;
        try {
            result = new JSONObject(response);
        } catch (JSONException e) {
            // A reply that is not JSON ends as a failure with no message, so tip_191 is shown.
            onFailure(e, null);
            return;
        }
        // optInt gives 0 for a missing errcode, so such a reply counts as success. A reply of
        // {"errcode":5,"errmsg":"x"} toasts x.
        if (result.optInt("errcode") != 0) {
            ToastUtil.showUIThread(activity, result.optString("errmsg"));
            return;
        }
        // onOk is posted to the UI thread because this method runs on the network thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onOk(result);
            }
        });
    }

    @Override
    public void onFailure(Exception error, String msg) {
        ToastUtil.showUIThread(activity, TextUtils.isEmpty(msg) ? activity.getString(R.string.tip_191) : msg);
    }
}
