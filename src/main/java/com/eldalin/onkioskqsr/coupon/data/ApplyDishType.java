/*
 * Maps a coupon's applicable-dish scope to the integer codes 1, 2 and 3, with NONE holding null
 * and __UNKNOWN__ built without a value; each constant delegates its value, comparison and unknown
 * handling to its own Helper.
 */
package com.eldalin.onkioskqsr.coupon.data;

import com.eldalin.onkioskqsr.util.ValueEnum;

/**
 * 优惠券适用范围类型
 */
public enum ApplyDishType implements ValueEnum<Integer> {
    /**
     * The codes match the applyDish field of CouponBo: 1 all dishes, 2 part, 3 part excluded.
     */
    PART_NOT(3),
    PART(2),
    ALL(1),
    NONE(null),
    /** 未知类型 */
    @Deprecated __UNKNOWN__;

    private final Helper<Integer> helper;

    ApplyDishType(Integer value) {
        helper = Helper.valueHelper(value);
    }

    ApplyDishType() {
        helper = Helper.unknownHelper();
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
