/*
 * Forwards the collection check to Utils.isNotEmpty, so null and empty both give false.
 */
package com.eldalin.onkioskqsr.util;

import java.util.Collection;

/**
 * 数据判断工具
 */
public final class DataUtils {

    private DataUtils() {
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return Utils.isNotEmpty(collection);
    }
}
