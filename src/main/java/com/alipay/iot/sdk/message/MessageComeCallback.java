package com.alipay.iot.sdk.message;

/**
 * Told of each message that comes for a registered key.
 */
public interface MessageComeCallback {
    void onMessageCome(String messageId, String key, long timestamp, String message);
}
