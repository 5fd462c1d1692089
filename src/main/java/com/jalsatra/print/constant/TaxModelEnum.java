/*
 * Three tax display modes; isInclude is true only for INCLUDE.
 */
package com.jalsatra.print.constant;

public enum TaxModelEnum {
    NONE,           // 不显示
    INCLUDE,        // 包含税金
    EXCLUDE;        // 不包含税金


    public boolean isInclude() {
        return this == INCLUDE;
    }
}
