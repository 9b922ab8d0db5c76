/*
 * Stores each token as Gson JSON under its own key in the private preferences file cache. Reads
 * parse that JSON back into a new object.
 */
package com.renvabex.util.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.renvabex.bean.account.AccountToken;
import com.renvabex.bean.account.AuthNativeToken;

/**
 * Keeps the signed-in user's tokens as JSON in the app's preferences; the getters return null when
 * nothing is cached.
 */
public class CacheUtil {

    private static final String PREFS = "cache";
    private static final String KEY_AUTH = "authNativeToken";
    private static final String KEY_ACCOUNT = "accountToken";

    public static AuthNativeToken getAuthTokenCache(Context context) {
        return read(context, KEY_AUTH, AuthNativeToken.class);
    }

    public static void saveAuthTokenCache(Context context, AuthNativeToken token) {
        write(context, KEY_AUTH, token);
    }

    public static AccountToken getAccountTokenCache(Context context) {
        return read(context, KEY_ACCOUNT, AccountToken.class);
    }

    public static void saveAccountTokenCache(Context context, AccountToken token) {
        write(context, KEY_ACCOUNT, token);
    }

    private static <T> T read(Context context, String key, Class<T> type) {
        String json = prefs(context).getString(key, null);
        // A key that was never written returns null. A saved null was written as the JSON text
        // null, which also reads back as null.
        return json == null ? null : new Gson().fromJson(json, type);
    }

    private static void write(Context context, String key, Object value) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read right after a save already sees the new value.
        prefs(context).edit().putString(key, new Gson().toJson(value)).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
