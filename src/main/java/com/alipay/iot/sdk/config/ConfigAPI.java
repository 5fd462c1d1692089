package com.alipay.iot.sdk.config;

import android.content.Context;

/**
 * Config values of the Alipay IoT service: read a value, and be told when one changes.
 */
public interface ConfigAPI {
    void initialize(Context context, String isvId);

    void finallize();

    boolean getValue(String key, GetConfigCallback callback);

    void cancelGetValue(GetConfigCallback callback);

    void registerValueChangedNotification(String key, ConfigValueChangedCallback callback);

    void unregisterValueChangedNotification(String key, ConfigValueChangedCallback callback);
}
