/*
 * Makes random ids from the text of a random UUID with its four hyphens removed.
 */
package com.jalsatra.sdk.privilegeshare.calculator.utils;

import java.util.UUID;

public class UUIDUtils {

    /**
     * 32位不带横线的uuid
     */
    public static String getUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
