/*
 * Lists the item privilege types, each tied to a fixed Integer code through its own
 * CSPValueEnum.Helper; the codes are not consecutive, for example FREE is 3 and AUTO_DISCOUNT is
 * 6.
 */
package com.jalsatra.calm.salespromotion.sdk.enums;

/**
 * 优惠类型
 */
public enum CSPPrivilegeType implements CSPValueEnum<Integer> {

    DISCOUNT(1),
    REBATE(2),
    FREE(3),
    AUTO_DISCOUNT(6),
    MEMBER_PRICE(11),
    GIVE(18),

    @Deprecated
    __UNKNOWN__;

    private final CSPValueEnum.Helper<Integer> helper;

    CSPPrivilegeType(Integer value) {
        helper = CSPValueEnum.Helper.valueHelper(value);
    }

    /**
     * Used only by __UNKNOWN__: its helper starts with a null value, so value() gives null and
     * toString() gives "null" until setUnknownValue stores a code.
     */
    CSPPrivilegeType() {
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
        return value() + "";
    }
}
