package com.alipay.iot.sdk.config;

/**
 * The answer to ConfigAPI.getValue.
 */
public interface GetConfigCallback {
    void onGetValue(boolean success, String key, String value);
}
