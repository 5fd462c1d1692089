/*
 * Tests collections for emptiness, counting null as empty, so isEmpty(null) is true and
 * isNotEmpty(null) is false.
 */
package com.jalsatra.calm.salespromotion.sdk.utils;

import java.util.Collection;

/**
 * 集合判断
 */
public class CSPCommonUtil {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }
}
