/*
 * A null collection counts as empty, so isNotEmpty holds only for a non-null collection that has
 * elements.
 */
package com.jalsatra.sdk.common.utils;

import java.util.Collection;

/**
 * 集合判断
 */
public class CollectionUtil {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }
}
