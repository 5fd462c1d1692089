/*
 * Declares one no-argument check method that returns a boolean.
 */
package com.jalsatra.sdk.common.utils;

public interface ParamCheckService {
    boolean check();
}
