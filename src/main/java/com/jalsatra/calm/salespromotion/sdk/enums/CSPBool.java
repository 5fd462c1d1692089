/*
 * Integer-valued boolean where YES is 1 and NO is 2. Each constant hands value lookup, comparison
 * and unknown-value handling to a CSPValueEnum.Helper built in its constructor.
 */
package com.jalsatra.calm.salespromotion.sdk.enums;

/**
 * 布尔类型
 */

public enum CSPBool implements CSPValueEnum<Integer> {

    YES(1),

    NO(2),

    /**
     * 未知枚举
     */
    @Deprecated
    __UNKNOWN__;

    private final CSPValueEnum.Helper<Integer> helper;

    CSPBool(Integer value) {
        helper = CSPValueEnum.Helper.valueHelper(value);
    }

    /**
     * Only __UNKNOWN__ uses this constructor, so it alone gets the unknown helper.
     */
    CSPBool() {
        helper = CSPValueEnum.Helper.unknownHelper();
    }

    @Override
    public Integer value() {
        return helper.value();
    }

    @Override
    public boolean equalsValue(Integer value) {
        return helper.equalsValue(this, value);
    }

    @Override
    public boolean isUnknownEnum() {
        return helper.isUnknownEnum();
    }

    @Override
    public void setUnknownValue(Integer value) {
        helper.setUnknownValue(value);
    }

    @Override
    public String toString() {
        // Prints the numeric value rather than the name, so YES shows as "1".
        return value() + "";
    }
}
