/*
 * Maps the valid/invalid flag to codes 1 and 2, with __UNKNOWN__ holding any other code supplied
 * at runtime.
 */
package com.eldalin.onkioskqsr.common.entity.enums;

import com.eldalin.onkioskqsr.util.ValueEnum;

/**
 * 是否有效
 * 
 */
public enum StatusFlag implements ValueEnum<Integer> {

	/**
	 * 有效
	 */
	VALID(1),
	/**
	 * 无效
	 */
	INVALID(2),

	@Deprecated
	__UNKNOWN__;

	private final Integer value;
	private Integer unknownValue;

	StatusFlag(Integer value){
		this.value = value;
	}

	StatusFlag(){
		this(null);
	}

	/**
	 * For example, VALID.value() is 1, while __UNKNOWN__.value() is null until setUnknownValue(9)
	 * makes it 9.
	 */
	public Integer value() {
		return isUnknownEnum() ? unknownValue : value;
	}

	public boolean equalsValue(Integer integer) {
		return Eq.equalsValue(this, integer);
	}

	public boolean isUnknownEnum() {
		return this == __UNKNOWN__;
	}

	public void setUnknownValue(final Integer unknownValue) {
		if (!isUnknownEnum())
			throw new UnsupportedOperationException("Must be unknown enum.");
		this.unknownValue = unknownValue;
	}

}
