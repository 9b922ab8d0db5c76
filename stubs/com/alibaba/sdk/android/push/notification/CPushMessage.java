// Stand-in for the Alibaba Cloud push SDK's message type: that SDK is served from Alibaba's
// own repository, not Maven Central, and needs its push servers; only the type is referenced.
package com.alibaba.sdk.android.push.notification;

/**
 * Empty here, whereas the SDK's push message carries its message id, title and content.
 */
public class CPushMessage {
}
