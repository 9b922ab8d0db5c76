/*
 * Declares the callbacks an implementer receives for push events from the Alibaba push SDK:
 * pass-through messages and notification arrival, click, open, removal and foreground arrival.
 * Extras arrive as a map for arrival callbacks but as one string for click and open callbacks.
 */
package com.renvabex.receiver;

import android.content.Context;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.Map;

public interface AliMessageCallbackHandler {
    /**
     * 透传消息回调
     */
    void onMessage(Context context, CPushMessage cPushMessage);

    /**
     * 通知回调
     */
    void onNotification(Context context, String title, String summary, Map<String, String> extraMap);

    /**
     * 通知点击回调（无跳转动作）
     */
    void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap);

    /**
     * 通知打开回调
     */
    void onNotificationOpened(Context context, String title, String summary, String extraMap);

    /**
     * 应用处于前台时通知到达回调
     */
    void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl);

    /**
     * 通知删除回调
     */
    void onNotificationRemoved(Context context, String messageId);
}
