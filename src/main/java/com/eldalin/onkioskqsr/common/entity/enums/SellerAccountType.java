/*
 * Tells two seller account kinds apart, JALSATRA as code 1 and MERCHANT as code 2, with
 * __UNKNOWN__ for codes outside these.
 */
package com.eldalin.onkioskqsr.common.entity.enums;

import com.eldalin.onkioskqsr.util.ValueEnum;

public enum SellerAccountType implements ValueEnum<Integer> {
    /**
     *	客如云账户
     */
    JALSATRA(1),

    /**
     *	商户账户
     */
    MERCHANT(2),

    /**
     * 未知枚举
     */
    @Deprecated
    __UNKNOWN__;

    private SellerAccountType(Integer value) {
        this.value = value;
    }

    private SellerAccountType() {
        this(null);
    }

    private final Integer value;

    private Integer unknownValue;

    @Override
    public Integer value() {
        return isUnknownEnum() ? unknownValue : value;
    }

    @Override
    public boolean equalsValue(Integer v) {
        return Eq.equalsValue(this, v);
    }

    @Override
    public boolean isUnknownEnum() {
        return this == __UNKNOWN__;
    }

    @Override
    public void setUnknownValue(Integer value) {
        // Setting a code is allowed on __UNKNOWN__ only; calling this on JALSATRA or MERCHANT
        // throws UnsupportedOperationException and leaves their codes unchanged.
        if(isUnknownEnum()) {
            this.unknownValue = value;
        } else {
            throw new UnsupportedOperationException("Must be unknown enum.");
        }
    }
}
