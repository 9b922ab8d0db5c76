/*
 * Adds the parameters shared by every request to a JSON body, in place.
 */
package com.renvabex.net;

import android.content.Context;
import android.content.pm.PackageManager;

import com.renvabex.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class OkhttpEngine {

    private static final String TAG = "OkhttpEngine";

    /**
     * Adds the parameters every request carries: the platform and the app's version.
     */
    public static void addPublicParamsToJsonObject(JSONObject json, Context context) {
        // Writes into the caller's object. If the version lookup fails after platform was put,
        // platform stays in the object and the error is only logged.
        try {
            json.put("platform", "android");
            json.put("appVersion", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (JSONException | PackageManager.NameNotFoundException e) {
            LogUtil.e(TAG, "公共参数添加失败:" + e.getMessage());
        }
    }
}
