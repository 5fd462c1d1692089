/*
 * Lists sale types with their Integer codes, WEIGHING being 1, plus an __UNKNOWN__ constant; every
 * method delegates to the per-constant helper in the same way as CSPPrivilegeType.
 */
package com.jalsatra.calm.salespromotion.sdk.enums;

/**
 * 销售类型
 */
public enum CSPSaleType implements CSPValueEnum<Integer> {

    WEIGHING(1),

    @Deprecated
    __UNKNOWN__;

    private final CSPValueEnum.Helper<Integer> helper;

    CSPSaleType(Integer value) {
        helper = CSPValueEnum.Helper.valueHelper(value);
    }

    CSPSaleType() {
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

    /**
     * Gives the code as text, for example "1" for WEIGHING, so the enum prints as its code rather
     * than its constant name.
     */
    @Override
    public String toString() {
        return value() + "";
    }
}
