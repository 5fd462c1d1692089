/*
 * Maps member levels 1 to 5 to named constants. __UNKNOWN__ holds null, and its value can be set
 * at run time; value() returns that set value only for __UNKNOWN__.
 */
package com.eldalin.onkioskqsr.customer;

import com.eldalin.onkioskqsr.util.ValueEnum;

public enum MemberLevelEnum implements ValueEnum<Integer> {

    /**
     * 初级会员
     */
    JUNIOR(1),
    /**
     * 中级会员
     */
    INTERMEDIATE(2),
    /**
     * 高级会员
     */
    SENIOR(3),
    /**
     * 超级会员
     */
    SUPER(4),
    /**
     * 钻石会员(VIP会员)
     */
    DIAMOND(5),
    /**
     * 未知
     */
    @Deprecated
    __UNKNOWN__(null);

    /**
     * The value is stored on the single shared __UNKNOWN__ constant, so a change is seen by every
     * user of it.
     */
    private Integer unknownValue;
    private final Integer value;

    MemberLevelEnum(Integer value) {
        this.value = value;
    }

    @Override
    public Integer value() {
        return isUnknownEnum() ? unknownValue : this.value;
    }

    @Override
    public boolean equalsValue(Integer value) {
        return Eq.equalsValue(this, value);
    }

	@Override
	public boolean isUnknownEnum() {
		return this == __UNKNOWN__;
	}

	@Override
	public void setUnknownValue(Integer unknownValue) {
		if (!isUnknownEnum()) {
			// Only __UNKNOWN__ accepts a value; every other constant throws.
			throw new UnsupportedOperationException("Must be unknown enum.");
		} else {
			this.unknownValue = unknownValue;
		}
	}
}
