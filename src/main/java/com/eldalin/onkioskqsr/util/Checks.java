/*
 * Fails fast when an argument is null, naming it in the message, and hands the argument back so
 * the check can sit inside an assignment.
 */
package com.eldalin.onkioskqsr.util;

/**
 * 参数检查
 */
public final class Checks {

    private Checks() {
    }

    /**
     * 参数为 null 时抛出 NullPointerException，异常信息带参数名。
     */
    public static <T> T verifyNotNull(T obj, String name) {
        if (obj == null) {
            throw new NullPointerException(name + " must not be null");
        }
        return obj;
    }
}
