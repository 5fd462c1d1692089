/*
 * Coupon rule kinds coded FULL 1 for an amount threshold and DISH 2 for a dish rule, with
 * __UNKNOWN__ uncoded. Every overridden method forwards to the per-constant Helper built in the
 * matching constructor.
 */
package com.eldalin.onkioskqsr.common.entity.enums;

import com.eldalin.onkioskqsr.util.ValueEnum;

/**
 * 券规则类型
 */
public enum CouponRuleType implements ValueEnum<Integer> {
    /** 满额 */
    FULL(1),
    /** 菜品 */
    DISH(2),
    /** 未识别的值 */
    @Deprecated
    __UNKNOWN__;

    private final Helper<Integer> helper;

    CouponRuleType(Integer value) {
        helper = Helper.valueHelper(value);
    }

    CouponRuleType() {
        helper = Helper.unknownHelper();
    }

    @Override
    public Integer value() {
        // For FULL this is answered by the Helper built from 1.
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
}
