package com.alipay.iot.sdk.config;

/**
 * Told when a registered config key changes value.
 */
public interface ConfigValueChangedCallback {
    void onValueChanged(String key, String value);
}
