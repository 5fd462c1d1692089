package com.jalsatra.calm.salespromotion.sdk.utils;

/**
 * 参数检查
 */
public class CSPChecks {

    /**
     * 为空时抛出NullPointerException
     *
     * @param obj  被检查的对象
     * @param name 对象名称，用于异常信息
     */
    public static <T> T verifyNotNull(T obj, String name) {
        if (obj == null) {
            throw new NullPointerException(name + " is null");
        }
        return obj;
    }
}
