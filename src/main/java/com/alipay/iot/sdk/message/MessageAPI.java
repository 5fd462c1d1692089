package com.alipay.iot.sdk.message;

import android.content.Context;

/**
 * Messages pushed by the Alipay IoT service: register for a key, and report each message as
 * consumed or not.
 */
public interface MessageAPI {
    void initialize(Context context, String isvId);

    void finallize();

    boolean reportMessageConsume(String messageId, String key, boolean consumed, String reason, String extInfo);

    void registerMessageNotification(String key, MessageComeCallback callback);

    void unregisterMessageNotification(String key, MessageComeCallback callback);
}
